/*
 * Gives typed access to the category-details screen's views and binds no data. The static id table
 * maps the app bar, toolbar and content frame to slots 1 to 3, and the root container takes slot
 * 0. The constructor reads all four from a single mapBindings pass. The layout has no variables,
 * so setVariable stores nothing, onFieldChange ignores every event, and executeBindings only
 * clears the dirty flags. The inflate and bind methods create instances, and bind checks the root
 * view's layout tag first.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdarel.looparabia.R;

public class ActivityCatrgoryDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final Toolbar toolbar;
    private long mDirtyFlags;

    static {
        // No layouts are included, so no slot holds a child binding.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.containerLayout, 3);
    }

    public ActivityCatrgoryDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observed fields are registered, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.container = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the other three views are found by id and keep their
        // tags.
        this.container.setTag(null);
        this.containerLayout = (FrameLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is nothing to bind; hasPendingBindings reports true
            // until executeBindings clears it.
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
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id, known or not, and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Clearing the flags is the whole effect; the local copy is never read.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCatrgoryDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_catrgory_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_catrgory_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCatrgoryDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root view without this layout's tag makes this throw rather than bind to the wrong
        // views.
        if (!"layout/activity_catrgory_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCatrgoryDetailsBinding(bindingComponent, view);
        }
    }
}
