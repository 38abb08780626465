/*
 * Ties the views of the group participants layout to typed fields and keeps the included toolbar's
 * binding in step with its own. The constructor maps the view tree into four slots once, casts
 * each slot to its field, and clears the root's layout tag. invalidateAll, hasPendingBindings and
 * executeBindings each handle this binding's single dirty flag and then pass the call on to the
 * toolbar binding. The static inflate and bind methods are the entry points, and bind only accepts
 * a view carrying this layout's tag.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdarel.looparabia.R;

/**
 * Binds the group participants layout: an included toolbar, the fragment container and the add
 * button.
 */
public class ActivityGroupParticipantsBinding extends ViewDataBinding {
    /**
     * Four slots: the root, the toolbar include and the two views found by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The toolbar include inside the root (slot 0) is bound into slot 1.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        // Views found by id; each slot number must match the cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 2);
        sViewsWithIds.put(R.id.fab_add_participant, 3);
    }

    @Nullable
    public final ToolbarBinding appBarLayout;
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final FloatingActionButton fabAddParticipant;
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * All bits set, so a fresh binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityGroupParticipantsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the tree once and fills the array by slot: 0 the root, 1 the toolbar
        // binding, 2 the container, 3 the button.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBarLayout = (ToolbarBinding) bindings[1];
        // Registers the toolbar as a child binding of this one.
        this.setContainedBinding(this.appBarLayout);
        this.containerLayout = (FrameLayout) bindings[2];
        this.fabAddParticipant = (FloatingActionButton) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout tag that bind checked, so a second bind on this same view throws.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) finds it.
        this.setRootTag(root);
        // Marks everything dirty and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        // The included toolbar keeps its own flags.
        this.appBarLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's own pending work counts too, even when this binding's flag is clear.
        return this.appBarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the toolbar's bindings in this same pass.
        this.executeBindingsOn(this.appBarLayout);
    }

    @NonNull
    public static ActivityGroupParticipantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupParticipantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityGroupParticipantsBinding>inflate(inflater, R.layout.activity_group_participants, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGroupParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupParticipantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_group_participants, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGroupParticipantsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupParticipantsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from activity_group_participants fail here with a RuntimeException.
        if (!"layout/activity_group_participants_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGroupParticipantsBinding(bindingComponent, view);
    }
}
