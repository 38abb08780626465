/*
 * Wraps the list_item_internship card so its header, employer, location, details and skills text
 * views can be reached as typed public fields. No data variables exist, so callers set the texts
 * directly after inflate or bind has checked the root tag and built the object. The usual
 * invalidate, pending and execute cycle only moves a single dirty bit on and off, and nothing on
 * screen changes during a pass.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.looparabia.R;

public class ListItemInternshipBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_header, 1);
        sViewsWithIds.put(R.id.tv_employer, 2);
        sViewsWithIds.put(R.id.tv_location, 3);
        sViewsWithIds.put(R.id.tv_more_details, 4);
        sViewsWithIds.put(R.id.tv_skills, 5);
    }

    @NonNull
    private final CardView mboundView0;
    @NonNull
    public final TextView tvEmployer;
    @NonNull
    public final TextView tvHeader;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvMoreDetails;
    @NonNull
    public final TextView tvSkills;
    private long mDirtyFlags = -1;

    public ListItemInternshipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the card root and the five text views listed above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (CardView) bindings[0];
        // Only the root was located by tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        this.tvEmployer = (TextView) bindings[2];
        this.tvHeader = (TextView) bindings[1];
        this.tvLocation = (TextView) bindings[3];
        this.tvMoreDetails = (TextView) bindings[4];
        this.tvSkills = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag so that hasPendingBindings turns true until the next pass.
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
        // With no declared variables, the id and value are both ignored and true is returned for
        // every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the flag and clears it under the lock, and nothing else runs because the
            // layout has no expressions.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ListItemInternshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemInternshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil with the list_item_internship layout id, so root and attachToRoot
        // behave as in a normal inflate.
        return DataBindingUtil.<ListItemInternshipBinding>inflate(inflater, R.layout.list_item_internship, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemInternshipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemInternshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the new root to bind for the tag check.
        return bind(inflater.inflate(R.layout.list_item_internship, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemInternshipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemInternshipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag, and a view from any other layout throws
        // RuntimeException.
        if (!"layout/list_item_internship_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemInternshipBinding(bindingComponent, view);
    }
}
