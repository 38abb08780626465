/*
 * Wraps the inflated create-group layout. The constructor places the root, an included toolbar and
 * twelve views with ids into a 14-slot array, then casts each slot to a public final field.
 * Callers get an instance from inflate or bind, and both end in the constructor. mDirtyFlags is a
 * lock-guarded bit mask. invalidateAll sets it to 2, and a full change in the toolbar ORs in 1.
 * hasPendingBindings reports either set bits or pending toolbar work, and executeBindings clears
 * the mask and then runs the toolbar binding.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.views.ScrollDisabledListView;

public class ActivityCreateGroupBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnCreateGroup;
    @NonNull
    public final TextInputEditText etGroupDescription;
    @NonNull
    public final TextInputEditText etGroupTitle;
    @Nullable
    public final ToolbarBinding appBarLayout;
    @NonNull
    public final ImageView ivGroupPhoto;
    @NonNull
    public final ScrollDisabledListView lvParticipants;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextInputLayout tilAddParticipants;
    @NonNull
    public final TextInputLayout tilDesc;
    @NonNull
    public final TextInputLayout tilTitle;
    @NonNull
    public final TextView tvAddParticipants;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextInputEditText etParticipant;
    @NonNull
    public final EditText tvParticipant;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 contains the include tagged "toolbar", whose binding is created from
        // R.layout.toolbar and stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.til_title, 2);
        sViewsWithIds.put(R.id.et_group_title, 3);
        sViewsWithIds.put(R.id.til_desc, 4);
        sViewsWithIds.put(R.id.et_group_description, 5);
        sViewsWithIds.put(R.id.tv_label, 6);
        sViewsWithIds.put(R.id.iv_group_photo, 7);
        sViewsWithIds.put(R.id.tv_add_participants, 8);
        sViewsWithIds.put(R.id.lv_participants, 9);
        sViewsWithIds.put(R.id.til_addParticipants, 10);
        sViewsWithIds.put(R.id.et_participant, 11);
        sViewsWithIds.put(R.id.tv_participant, 12);
        sViewsWithIds.put(R.id.btn_create_group, 13);
    }

    public ActivityCreateGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the toolbar binding, matches case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Returns the views at the indices fixed in the static block. Each cast below assumes the
        // layout's view type and throws ClassCastException at construction if they differ.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBarLayout = (ToolbarBinding) bindings[1];
        // Makes the toolbar a child binding, which is why invalidateAll, hasPendingBindings and
        // executeBindings each forward to it.
        this.setContainedBinding(this.appBarLayout);
        this.btnCreateGroup = (Button) bindings[13];
        this.etGroupDescription = (TextInputEditText) bindings[5];
        this.etGroupTitle = (TextInputEditText) bindings[3];
        this.etParticipant = (TextInputEditText) bindings[11];
        this.ivGroupPhoto = (ImageView) bindings[7];
        // Slot 9 is cast to the app's own list view type, so the layout must declare that class
        // for this id.
        this.lvParticipants = (ScrollDisabledListView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root, so calling the static bind() again on the same view
        // throws.
        this.rootLayout.setTag(null);
        this.tilAddParticipants = (TextInputLayout) bindings[10];
        this.tilDesc = (TextInputLayout) bindings[4];
        this.tilTitle = (TextInputLayout) bindings[2];
        this.tvAddParticipants = (TextView) bindings[8];
        this.tvLabel = (TextView) bindings[6];
        this.tvParticipant = (EditText) bindings[12];
        this.setRootTag(root);
        // Called last because it dereferences appBarLayout, which is assigned above.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Example: flags of 1, from a toolbar change, become 2. The full invalidation covers
            // that change.
            this.mDirtyFlags = 2L;
        }

        this.appBarLayout.invalidateAll();
        // Schedules executeBindings instead of running it here.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Reached only when this binding's own mask is 0. Toolbar work still counts as pending.
        if (this.appBarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // localFieldId 0 is the toolbar binding. Any other id is ignored and returns
                // false.
                return this.onChangeAppBarLayout((ToolbarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppBarLayout(ToolbarBinding AppBarLayout, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks this binding dirty; any other id returns false and causes no
            // rebind.
            case BR._all:
                synchronized (this) {
                    // OR keeps an invalidation already queued, so 2 becomes 3 instead of losing
                    // bit value 2.
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing together under the lock keeps a bit set by a concurrent change
            // from being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Executes the toolbar's pending bindings immediately, inside this same pass.
        this.executeBindingsOn(this.appBarLayout);
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the optional parent, attaching it only when attachToRoot
        // is true, and builds this binding type for the layout.
        return (ActivityCreateGroupBinding) DataBindingUtil.inflate(inflater, R.layout.activity_create_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout params are not resolved against one. The result
        // still goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_create_group, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCreateGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. A null or foreign tag raises a RuntimeException
        // that reports the tag found.
        if (!"layout/activity_create_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCreateGroupBinding(bindingComponent, view);
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout. Any id returns true and the value is dropped.
        return true;
    }
}
