/*
 * Gives typed access to the Toolbar in the toolbar layout. Construction maps two slots, the app
 * bar root and the Toolbar found by id, clears the root's tag and queues a pass. That pass only
 * reads and zeroes the dirty flags, because nothing is bound. setVariable reports true for every
 * id while storing nothing.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;

/**
 * Binding for the toolbar layout, an app bar holding one Toolbar. The screens include it and reach
 * the Toolbar through their appBarLayout field. It has no variables and no expressions.
 */
public class ToolbarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AppBarLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Set to -1 in the constructor so that a fresh binding reports pending work, and invalidateAll
     * then narrows it to 1.
     */
    private long mDirtyFlags;

    static {
        // The root takes slot 0 and the Toolbar, found by id, slot 1.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    public ToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Two slots are filled: the root from its layout tag and the Toolbar from its id. The
        // casts below throw ClassCastException if the layout's views differ.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (AppBarLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The Toolbar keeps its tag, since it was matched by id.
        this.toolbar = (Toolbar) bindings[1];
        // Stores the binding on the root view so it can be fetched from it later, and
        // invalidateAll then queues the one pass.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and any nonzero value makes hasPendingBindings true until
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observable fields, so no change ever comes in.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // True for any id even though nothing is stored, so a caller setting a variable here sees
        // success while nothing changes.
        return variableSet;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Nothing to bind; the pass only clears the flags.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the parent, so the root's layout params are resolved
        // against it.
        return (ToolbarBinding) DataBindingUtil.inflate(inflater, R.layout.toolbar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's XML layout params are dropped before bind checks
        // the tag.
        return bind(inflater.inflate(R.layout.toolbar, null, false), bindingComponent);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // An included root keeps this tag, so the same check applies when the parent binds it.
        if (!"layout/toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ToolbarBinding(bindingComponent, view);
        }
    }
}
