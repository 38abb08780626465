/*
 * Wraps the inflated create-discussion layout. The constructor finds the root, the included
 * toolbar and five views with ids in one pass, stores them in an array, and exposes them as final
 * fields. Each static inflate and bind overload ends in the constructor, either directly or
 * through DataBindingUtil. The only state is mDirtyFlags, guarded by the instance lock.
 * invalidateAll and toolbar changes set bits in it, hasPendingBindings tests it, and
 * executeBindings clears it and passes the work on to the toolbar binding.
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
import android.widget.RelativeLayout;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;

public class ActivityCreateDiscussionBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnCreateDiscussion;
    @NonNull
    public final TextInputEditText etDescription;
    @NonNull
    public final TextInputEditText etTitle;
    @Nullable
    public final ToolbarBinding appBarLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextInputLayout tilDescription;
    @NonNull
    public final TextInputLayout tilTitle;
    /**
     * Bit value 1 records a toolbar change and value 2 a full invalidation. The initial -1 is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 holds an include tagged "toolbar", whose binding goes into slot 1 and is inflated
        // from R.layout.toolbar.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.til_title, 2);
        sViewsWithIds.put(R.id.et_title, 3);
        sViewsWithIds.put(R.id.til_description, 4);
        sViewsWithIds.put(R.id.et_description, 5);
        sViewsWithIds.put(R.id.btn_create_discussion, 6);
    }

    public ActivityCreateDiscussionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field: the toolbar binding, handled as localFieldId 0
        // in onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBarLayout = (ToolbarBinding) bindings[1];
        this.setContainedBinding(this.appBarLayout);
        this.btnCreateDiscussion = (Button) bindings[6];
        this.etDescription = (TextInputEditText) bindings[5];
        this.etTitle = (TextInputEditText) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is the tagged root, and clearing its tag makes a later static bind() on this view
        // fail the tag check.
        this.rootLayout.setTag(null);
        this.tilDescription = (TextInputLayout) bindings[4];
        this.tilTitle = (TextInputLayout) bindings[2];
        this.setRootTag(root);
        // Must run after appBarLayout is assigned, because invalidateAll dereferences it.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending toolbar bit is replaced by the invalidation
            // bit.
            this.mDirtyFlags = 2L;
        }

        this.appBarLayout.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Even when this binding's own flags are 0, pending work in the toolbar binding makes this
        // return true.
        if (this.appBarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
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
                    // ORs instead of assigning, so an invalidation already recorded is kept. For
                    // example, flags of 2 become 3.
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
            // The snapshot and the reset happen under one lock, so a bit set after the reset
            // survives for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs the toolbar binding's pending work synchronously within this pass.
        this.executeBindingsOn(this.appBarLayout);
    }

    @NonNull
    public static ActivityCreateDiscussionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateDiscussionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCreateDiscussionBinding) DataBindingUtil.inflate(inflater, R.layout.activity_create_discussion, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCreateDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateDiscussionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then validates the tag
        // through bind.
        return bind(inflater.inflate(R.layout.activity_create_discussion, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCreateDiscussionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCreateDiscussionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing (null) or different tag throws, and the message includes the tag that was
        // found.
        if (!"layout/activity_create_discussion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCreateDiscussionBinding(bindingComponent, view);
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is accepted and the value is ignored.
        return true;
    }
}
