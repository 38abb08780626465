/*
 * Gives typed access to the toolbar, tab strip, pager and create button of the loop club layout,
 * found once by id when the binding is built. The constructor maps the view tree into five slots,
 * casts each to its field, clears the root's layout tag and stores the binding on the root. There
 * are no variables or observed fields, so the single dirty flag is only set by invalidateAll and
 * cleared by executeBindings. Callers get an instance from the static inflate or bind methods.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarel.looparabia.R;

/**
 * Binds the loop club layout (also used by the group details screen): toolbar, tabs, pager and
 * the create button, all found by id.
 */
public class ActivityLoopClubBinding extends ViewDataBinding {
    /**
     * This layout has no include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id; each slot number must match the cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.fab_create_group, 4);
    }

    @NonNull
    public final FloatingActionButton fabCreateGroup;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * All bits set, so a fresh binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityLoopClubBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 the root CoordinatorLayout, 1 the toolbar, 2 the tabs, 3 the pager, 4 the
        // button.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fabCreateGroup = (FloatingActionButton) bindings[4];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the tag that bind checked, so a second bind on this view throws.
        this.mboundView0.setTag(null);
        this.tabLayout = (TabLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.viewPager = (ViewPager) bindings[3];
        // Lets DataBindingUtil.getBinding(root) find this binding.
        this.setRootTag(root);
        // Replaces the all-bits flag with a single bit and schedules the first pass.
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
    public static ActivityLoopClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoopClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and creates the binding.
        return DataBindingUtil.<ActivityLoopClubBinding>inflate(inflater, R.layout.activity_loop_club, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoopClubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoopClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent given, this runs through the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_loop_club, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoopClubBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoopClubBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from activity_loop_club fail here with a RuntimeException.
        if (!"layout/activity_loop_club_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoopClubBinding(bindingComponent, view);
    }
}
