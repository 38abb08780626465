/*
 * Binds one LoopGroupData to a list row showing its title and a "Created by: " line with its
 * username. An image and a guideline are also exposed as public fields for callers. setItem or
 * setVariable stores the object, sets dirty bit 0x1 and requests a rebind, and executeBindings
 * later reads title and username and writes both texts. mDirtyFlags, guarded by the instance lock,
 * carries each change from the setters to the bind pass.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.LoopGroupData;

public class ListItemLoopClubGroupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_view, 3);
        sViewsWithIds.put(R.id.guideline_40, 4);
    }

    @NonNull
    public final Guideline guideline40;
    @NonNull
    public final ImageView imgView;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView tvCreatedBy;
    @NonNull
    public final TextView tvTitle;
    private long mDirtyFlags = -1;
    @Nullable
    private LoopGroupData mItem;

    public ListItemLoopClubGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: root, two bound text views, image and guideline.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.guideline40 = (Guideline) bindings[4];
        this.imgView = (ImageView) bindings[3];
        this.root = (ConstraintLayout) bindings[0];
        // The root and both text views were located by tag, so their tags are cleared. The image
        // and guideline were found by id and are left as they are.
        this.root.setTag(null);
        this.tvCreatedBy = (TextView) bindings[2];
        this.tvCreatedBy.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        // The constructor parameter root shadows the field of the same name, so this passes the
        // View given to the constructor. Inside this constructor the field must be written as
        // this.root.
        this.setRootTag(root);
        // Queues the first bind, which with no item yet sets a null title and the text "Created
        // by: null".
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind and is tested together with the item bit in
            // executeBindings.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the item variable is accepted; other ids return false.
        if (BR.item == variableId) {
            // A non-null value of another type throws ClassCastException here rather than
            // returning false.
            this.setItem((LoopGroupData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable LoopGroupData Item) {
        // The item is stored before the bit is set under the lock, so a pass that already read the
        // older item still leaves the bit set and a rebind follows.
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Nullable
    public LoopGroupData getItem() {
        return this.mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so setItem calls made during this pass set new
            // bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final LoopGroupData item = this.mItem;
        String createdByItemUsername = null;
        String itemTitle = null;
        String itemUsername = null;

        // Either the item bit 0x1 or the full bit 0x2 recomputes the texts.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves both strings null. Otherwise, a username of "admin" yields
            // "Created by: admin", and the title is copied unchanged.
            if (item != null) {
                // read item.title
                itemTitle = item.title;
                // read item.username
                itemUsername = item.username;
            }

            // read ("Created by: ") + (item.username)
            createdByItemUsername = ("Created by: ") + (itemUsername);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both text views are written only when a dirty bit was set.
            TextViewBindingAdapter.setText(this.tvCreatedBy, createdByItemUsername);
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }

    @NonNull
    public static ListItemLoopClubGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemLoopClubGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_item_loop_club_group and creates the binding, attaching to
        // root only when attachToRoot is true.
        return DataBindingUtil.<ListItemLoopClubGroupBinding>inflate(inflater, R.layout.list_item_loop_club_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemLoopClubGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemLoopClubGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, inflates detached and validates the root through bind.
        return bind(inflater.inflate(R.layout.list_item_loop_club_group, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemLoopClubGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemLoopClubGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not carrying this layout's tag with a RuntimeException that shows the
        // tag found.
        if (!"layout/list_item_loop_club_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemLoopClubGroupBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
