/*
 * Keeps the fragment_group_details views in step with one LoopGroupData. The object comes in
 * through setData or setVariable, which set dirty bit 0x1, while invalidateAll sets bit 0x2. Both
 * request a rebind, and executeBindings clears the flags under the lock and writes four texts. The
 * participants button is only looked up and never bound, so any listener on it must be set from
 * outside this class.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.LoopGroupData;

/**
 * Binds one group's details from a LoopGroupData: title, description, creator and the number of
 * discussions, with the button that opens the participants.
 */
public class FragmentGroupDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id; each slot number must match the cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        // Slot 5 comes after the root and the four bound text views in slots 0 to 4, which is why
        // mapBindings below is asked for 6 slots.
        sViewsWithIds.put(R.id.btn_view_participants, 5);
    }

    @NonNull
    public final Button btnViewParticipants;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final TextView tvCreatedBy;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTotalDiscussions;
    /**
     * All bits set, so a fresh binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private LoopGroupData mData;

    public FragmentGroupDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 6 slots, taking the bound views from their layout tags and the button from its id.
        // Each cast below must match the view in its slot, or ClassCastException is thrown.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // No setTag(null) follows here, since the button was matched by id rather than by a
        // binding tag.
        this.btnViewParticipants = (Button) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCreatedBy = (TextView) bindings[3];
        this.tvCreatedBy.setTag(null);
        this.tvDescription = (TextView) bindings[2];
        this.tvDescription.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvTotalDiscussions = (TextView) bindings[4];
        this.tvTotalDiscussions.setTag(null);
        this.setRootTag(root);
        // Queues the first pass, which writes empty texts if no data has been set by then.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2 instead of OR-ing them. Because executeBindings tests
            // 0x3, a pending 0x1 is still covered: 0x2 & 0x3 = 0x2, which is nonzero, so all texts
            // are rewritten.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from the constructor on until executeBindings has run, and again after each
            // setData or invalidateAll.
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
            // Casts without a check, so any other type passed under BR.data throws
            // ClassCastException.
            this.setData((LoopGroupData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable LoopGroupData Data) {
        this.mData = Data;
        synchronized (this) {
            // OR keeps a pending 0x2. requestRebind below only schedules the pass, so several
            // calls before it bind just the last object.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public LoopGroupData getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the super constructor was given 0 observable fields and none are
        // registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one lock means a setData arriving mid-pass leaves bit 0x1 set
            // for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so every text comes from the same object.
        final LoopGroupData data = this.mData;
        String tvTitleText = null;
        String tvDescriptionText = null;
        String tvCreatedByText = null;
        String tvTotalDiscussionsText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null data shows null texts, as generated code does.
            if (data != null) {
                tvTitleText = data.title;
                tvDescriptionText = data.description;
                // Plain concatenation: a null username shows as "Created by: null", and a
                // totalDiscussions of 12 gives "12 Discussions".
                tvCreatedByText = ("Created by: ") + (data.username);
                tvTotalDiscussionsText = (data.totalDiscussions) + (" Discussions");
            }
            // Set even when data is null, so clearing the data empties all four views.
            TextViewBindingAdapter.setText(this.tvTitle, tvTitleText);
            TextViewBindingAdapter.setText(this.tvDescription, tvDescriptionText);
            TextViewBindingAdapter.setText(this.tvCreatedBy, tvCreatedByText);
            TextViewBindingAdapter.setText(this.tvTotalDiscussions, tvTotalDiscussionsText);
        }
    }

    @NonNull
    public static FragmentGroupDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent is passed through, so the root's XML layout params are resolved against it.
        // When attachToRoot is true, the root is also added to that parent.
        return DataBindingUtil.<FragmentGroupDetailsBinding>inflate(inflater, R.layout.fragment_group_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the root's XML layout params are dropped, and bind then checks the
        // root's tag.
        return bind(inflater.inflate(R.layout.fragment_group_details, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentGroupDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views not inflated from fragment_group_details fail here with a RuntimeException.
        if (!"layout/fragment_group_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGroupDetailsBinding(bindingComponent, view);
    }
}
