/*
 * Keeps a list_item_participant row in step with one LoopGroupData.Participants. setData stores
 * the object and sets dirty bit 0x1, and invalidateAll sets bit 0x2. The rebind that each of them
 * requests runs executeBindings, which writes the e-mail and role texts. The more icon is only
 * looked up by id and has no expression, so any click handling on it is set from outside. inflate
 * and bind create an instance from the layout or from a tagged view.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.LoopGroupData;

/**
 * Binds a participant row from LoopGroupData.Participants: e-mail and role, with the more button
 * found by id.
 */
public class ListItemParticipantBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id; each slot number must match the cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        // The icon takes slot 3, after the root and the two bound texts, which is why mapBindings
        // is asked for 4 slots.
        sViewsWithIds.put(R.id.iv_more, 3);
    }

    @NonNull
    public final ImageView ivMore;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvRole;
    /**
     * All bits set, so a fresh binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private LoopGroupData.Participants mData;

    public ListItemParticipantBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the view in its slot, and a mismatch throws
        // ClassCastException here.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Keeps its tag, because it was matched by id and not by a binding tag.
        this.ivMore = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmail = (TextView) bindings[1];
        this.tvEmail.setTag(null);
        this.tvRole = (TextView) bindings[2];
        this.tvRole.setTag(null);
        // setRootTag lets the binding be found again from the row's root view. invalidateAll then
        // queues the first pass, which shows empty texts if no participant has been set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1, but 0x2 is still within the 0x3 mask, so both texts are
            // rewritten.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is owed, and the flags are zero again after
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data variable is accepted.
        if (BR.data == variableId) {
            // A null clears the row's texts on the next pass, and an object of another type throws
            // ClassCastException.
            this.setData((LoopGroupData.Participants) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable LoopGroupData.Participants Data) {
        this.mData = Data;
        synchronized (this) {
            // OR keeps a pending 0x2. requestRebind below only schedules the pass, so if the row
            // is set twice before it runs, only the later participant is shown.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public LoopGroupData.Participants getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear happen in one lock, so a setData during the pass sets a new bit that
            // is not wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so both texts come from the same participant.
        final LoopGroupData.Participants data = this.mData;
        String tvEmailText = null;
        String tvRoleText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null data shows null texts, as generated code does.
            if (data != null) {
                tvEmailText = data.email;
                tvRoleText = data.role;
            }
            // Runs for null data too and empties both views, so a row whose data is cleared does
            // not keep the previous texts.
            TextViewBindingAdapter.setText(this.tvEmail, tvEmailText);
            TextViewBindingAdapter.setText(this.tvRole, tvRoleText);
        }
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent resolves the root's layout params, and with attachToRoot true the row is also
        // added to that parent.
        return DataBindingUtil.<ListItemParticipantBinding>inflate(inflater, R.layout.list_item_participant, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root's XML layout params are dropped before the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.list_item_participant, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemParticipantBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemParticipantBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from list_item_participant fail here with a RuntimeException.
        if (!"layout/list_item_participant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemParticipantBinding(bindingComponent, view);
    }
}
