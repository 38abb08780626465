/*
 * Gives typed access to the views of the list_item_group row without binding any data to them.
 * inflate or bind checks the root tag and builds the object, and the constructor looks up each
 * view and keeps it in a public field for callers to fill themselves. The dirty-flag and rebind
 * cycle still runs, but executeBindings only clears the flag because no expression writes to a
 * view.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarel.looparabia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListItemGroupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.civ_user_profile, 1);
        sViewsWithIds.put(R.id.txt_user_name, 2);
        sViewsWithIds.put(R.id.txt_comment, 3);
        sViewsWithIds.put(R.id.txt_view_reply, 4);
        sViewsWithIds.put(R.id.iv_reply, 5);
    }

    @NonNull
    public final CircleImageView civUserProfile;
    @NonNull
    public final ImageView ivReply;
    @NonNull
    public final TextView txtComment;
    @NonNull
    public final TextView txtUserName;
    @NonNull
    public final TextView txtViewReply;
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1;

    public ListItemGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.civUserProfile = (CircleImageView) bindings[1];
        this.ivReply = (ImageView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root has its tag cleared here, since it is the only view located by tag.
        this.mboundView0.setTag(null);
        this.txtComment = (TextView) bindings[3];
        this.txtUserName = (TextView) bindings[2];
        this.txtViewReply = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses. It is set here and cleared by
            // executeBindings.
            this.mDirtyFlags = 0x1L;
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
        // This layout declares no variables, so the argument is ignored, nothing is stored, and
        // true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings report false after a pass, and no view is
            // written.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates list_item_group and creates this binding,
        // attaching the row to root only if attachToRoot is true.
        return DataBindingUtil.<ListItemGroupBinding>inflate(inflater, R.layout.list_item_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates and wraps the root through bind.
        return bind(inflater.inflate(R.layout.list_item_group, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including an untagged one, causes a
        // RuntimeException instead of a binding.
        if (!"layout/list_item_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemGroupBinding(bindingComponent, view);
    }
}
