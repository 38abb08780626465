/*
 * Binds one LoopGroupData.Discussions object to a list row with a title, a relative time text and
 * a comment count. Callers get an instance from inflate or bind, then pass the object through
 * setData or setVariable, which sets a dirty bit and requests a rebind. The binding framework
 * later calls executeBindings, which reads the object and writes the three texts. mDirtyFlags is
 * the state these steps share, and it is guarded by synchronizing on the instance so a setter can
 * run while a bind is pending.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.util.Utils;

public class ListItemDiscussionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final TextView tvComments;
    @NonNull
    public final TextView tvTimeAgo;
    @NonNull
    public final TextView tvTitle;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x2. Bit
     * 0x2 means a full rebind and bit 0x1 means a new data object.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private LoopGroupData.Discussions mData;

    public ListItemDiscussionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // No id table is given, so all four slots are found through view tags: slot 0 is the root,
        // 1 the title, 2 the time text and 3 the comment count, matching the casts below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llRoot = (LinearLayout) bindings[0];
        // Each view located by tag has that tag cleared once it has been mapped.
        this.llRoot.setTag(null);
        this.tvComments = (TextView) bindings[3];
        this.tvComments.setTag(null);
        this.tvTimeAgo = (TextView) bindings[2];
        this.tvTimeAgo.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        // Attaches this binding to the root view so the view can lead back to it.
        this.setRootTag(root);
        // Queues the first bind so the row is filled, with the null form of each text, before any
        // setData call.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops a pending 0x1 bit, which is harmless
            // because executeBindings treats both bits alike through its 0x3 mask.
            this.mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data variable is accepted; any other id returns false and leaves the binding
        // untouched.
        if (BR.data == variableId) {
            this.setData((LoopGroupData.Discussions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable LoopGroupData.Discussions Data) {
        // The field is written first and the bit is set afterwards under the lock, so even if a
        // pass already under way read the older object, the bit stays set and forces a later pass.
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public LoopGroupData.Discussions getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero observed fields, so no field change can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock. Changes arriving after this point set
        // fresh bits and cause another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final LoopGroupData.Discussions data = this.mData;
        String dataTitle = null;
        String utilsGetTimeLapsedDataChangedAgo = null;
        String utilsGetTimeLapsedDataChanged = null;
        String dataCommentCount = null;
        String dataChanged = null;

        // The 0x3 mask covers both the data bit and the full-invalidation bit, so either one
        // recomputes the texts.
        if ((dirtyFlags & 0x3L) != 0) {

            // With null data all three strings stay null, so the title is set to null and string
            // concatenation renders the count as "null Comments". With data, a commentCount of
            // "12" becomes "12 Comments", and the time text is whatever Utils.getTimeLapsed
            // returns for changed, followed by " ago".
            if (data != null) {
                // read data.title
                dataTitle = data.title;
                // read data.changed
                dataChanged = data.changed;
                // read data.commentCount
                dataCommentCount = data.commentCount;
            }

            // read Utils.getTimeLapsed(data.changed)
            utilsGetTimeLapsedDataChanged = Utils.getTimeLapsed(dataChanged);

            // read Utils.getTimeLapsed(data.changed) + " ago"
            utilsGetTimeLapsedDataChangedAgo = (utilsGetTimeLapsedDataChanged)
                    + (" ago");

            // read (data.commentCount) + (" Comments")
            dataCommentCount = (dataCommentCount) + (" Comments");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Views are written only when a bit was set, using the values computed in the block
            // above.
            TextViewBindingAdapter.setText(this.tvComments, dataCommentCount);
            TextViewBindingAdapter.setText(this.tvTimeAgo, utilsGetTimeLapsedDataChangedAgo);
            TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
        }
    }

    @NonNull
    public static ListItemDiscussionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemDiscussionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates this layout id and creates the binding, and
        // attachToRoot decides whether the row is added to root.
        return DataBindingUtil.<ListItemDiscussionsBinding>inflate(inflater, R.layout.list_item_discussions, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemDiscussionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemDiscussionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and its root is passed straight to
        // bind.
        return bind(inflater.inflate(R.layout.list_item_discussions, null, false), bindingComponent);
    }

    @NonNull
    public static ListItemDiscussionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemDiscussionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted. A root inflated from any other
        // layout, or one with no tag, gets a RuntimeException naming the tag it had.
        if (!"layout/list_item_discussions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemDiscussionsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
