/*
 * Gives typed access to the close icon, comment box and submit button of the add-comment layout,
 * found once by id when the binding is built. The constructor maps the tree into four slots, casts
 * each to its field, clears the root's layout tag and stores the binding on the root. With no
 * variables or observed fields, a single dirty flag is set by invalidateAll and cleared by
 * executeBindings. The static inflate and bind methods are how instances are made.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarel.looparabia.R;

/**
 * Binds the add-comment form: the close icon, the comment box and the submit button, found by id.
 * The layout binds no expressions.
 */
public class DialogAddCommentBinding extends ViewDataBinding {
    /**
     * The layout has no include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id; each slot number must match the cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close_dialog, 1);
        sViewsWithIds.put(R.id.edt_comments, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
    }

    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText edtComments;
    @NonNull
    public final ImageView ivCloseDialog;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits set, so a fresh binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1;

    public DialogAddCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 the root LinearLayout, 1 the close icon, 2 the comment box, 3 the submit
        // button.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnSubmit = (Button) bindings[3];
        this.edtComments = (EditText) bindings[2];
        this.ivCloseDialog = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that bind checked, so a second bind on this view throws.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding.
        this.setRootTag(root);
        // Swaps the all-bits flag for one bit and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // With no included bindings, only this binding's flag counts.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass only resets the flag to 0.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and builds the binding.
        return DataBindingUtil.<DialogAddCommentBinding>inflate(inflater, R.layout.dialog_add_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAddCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.dialog_add_comment, null, false), bindingComponent);
    }

    @NonNull
    public static DialogAddCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAddCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from dialog_add_comment fail here with a RuntimeException.
        if (!"layout/dialog_add_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAddCommentBinding(bindingComponent, view);
    }
}
