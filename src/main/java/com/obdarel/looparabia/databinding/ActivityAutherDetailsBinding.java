/*
 * Binds the author-details screen to an AuthorDetails object. The static tables map layout slots
 * to views, and the constructor takes those views from one pass over the inflated tree. setData
 * stores the object, sets a dirty bit and requests a rebind. executeBindings then copies the name,
 * designation, email, HTML biography and a "View …'s Articles" label into the views, and hides the
 * email view when the email is null or empty. The included toolbar binding is invalidated, checked
 * and executed together with this one. The static inflate and bind methods create instances, and
 * bind first checks the root view's layout tag.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarel.looparabia.BR;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.model.AuthorDetails;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityAutherDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnViewArticles;
    @NonNull
    public final CircleImageView civAuthorProfilePic;
    @Nullable
    public final ToolbarBinding appBarLayout;
    private long mDirtyFlags;
    @Nullable
    private AuthorDetails data;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvAuthorDesignation;
    @NonNull
    public final TextView tvAuthorEmail;
    @NonNull
    public final TextView tvAuthorName;
    @NonNull
    public final TextView tvBiography;

    static {
        // The layout has 8 binding slots; slot 6 holds the toolbar layout included directly in the
        // root at slot 0.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{6}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        // The profile picture binds no expression, so it is found by its id and given slot 7 for
        // the constructor to read.
        sViewsWithIds.put(R.id.civ_author_profile_pic, 7);
    }

    public ActivityAutherDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Starts with every bit set; the invalidateAll call at the end of the constructor replaces
        // this with 4.
        this.mDirtyFlags = -1L;
        // One walk of the view tree fills this array by slot index, and the casts below depend on
        // the slot numbers in the static tables.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (ToolbarBinding) bindings[6];
        this.setContainedBinding(this.appBarLayout);
        this.btnViewArticles = (Button) bindings[5];
        // The button's tag is cleared here and later set to the author uid in executeBindings.
        this.btnViewArticles.setTag(null);
        this.civAuthorProfilePic = (CircleImageView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAuthorDesignation = (TextView) bindings[2];
        this.tvAuthorDesignation.setTag(null);
        this.tvAuthorEmail = (TextView) bindings[3];
        this.tvAuthorEmail.setTag(null);
        this.tvAuthorName = (TextView) bindings[1];
        this.tvAuthorName.setTag(null);
        this.tvBiography = (TextView) bindings[4];
        this.tvBiography.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 means the toolbar changed, bit 2 means setData ran, and bit 4 means everything
            // changed. Because 4 & 6 is nonzero, the next pass refreshes every data-driven view,
            // even when data is null.
            this.mDirtyFlags = 4L;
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

        // Work still pending in the included toolbar also counts as pending here.
        if (this.appBarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The method returns false for any variable other than data.
        if (BR.data == variableId) {
            this.setData((AuthorDetails) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable AuthorDetails data) {
        this.data = data;
        synchronized (this) {
            // Bit 2 marks the data as changed. notifyPropertyChanged informs observers of this
            // binding, and requestRebind schedules executeBindings.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public AuthorDetails getData() {
        return this.data;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. BR._all means the whole toolbar binding changed,
        // and other ids are ignored.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onChangeAppBarLayout((ToolbarBinding) object, fieldId);
        }
    }

    private boolean onChangeAppBarLayout(ToolbarBinding AppBarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 1 is recorded, but executeBindings tests only mask 6, so a toolbar change
                // alone updates none of this layout's views; the toolbar rebinds itself through
                // executeBindingsOn.
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are read and cleared under the lock, so a setData call that arrives during
        // this pass sets a fresh bit and is handled by the next rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AuthorDetails data = this.data;
        String dataBiography = null;
        String dataName = null;
        String dataDesignation = null;
        String dataEmail = null;
        String stringViewDataAuthorFirstNameArticles = null;
        String dataUid = null;
        String dataAuthorFirstName = null;
        Spanned htmlFromHtmlDataBiography = null;
        boolean dataEmailIsNull = false;
        boolean dataEmailIsNullOrEmpty = false;
        int dataEmailIsNullOrEmptyViewGONEViewVISIBLE = 0;
        // Mask 6 covers bit 2 (setData) and bit 4 (invalidateAll).
        if ((dirtyFlags & 6L) != 0L) {
            // With null data, every string stays null and the views are filled with nulls.
            if (data != null) {
                dataBiography = data.getBiography();
                dataName = data.getName();
                dataDesignation = data.getDesignation();
                dataEmail = data.getEmail();
                dataUid = data.getUid();
                dataAuthorFirstName = data.getAuthorFirstName();
            }

            // fromHtml turns the biography markup into styled text for the TextView; a null
            // biography stays null.
            htmlFromHtmlDataBiography = dataBiography == null ? null : Html.fromHtml(dataBiography);
            dataEmailIsNull = dataEmail == null;
            String stringViewDataAuthorFirstName = "View " + dataAuthorFirstName;
            if ((dirtyFlags & 6L) != 0L) {
                if (dataEmailIsNull) {
                    // Bits 64 and 32 exist only in this local copy; bit 32 (email not null) guards
                    // the isEmpty call below so it never runs on null.
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            stringViewDataAuthorFirstNameArticles = stringViewDataAuthorFirstName + "'s Articles";
        }

        boolean dataEmailIsEmpty = false;
        if ((dirtyFlags & 32L) != 0L && dataEmail != null) {
            dataEmailIsEmpty = dataEmail.isEmpty();
        }

        if ((dirtyFlags & 6L) != 0L) {
            if (dataEmailIsNull) {
                // A null email counts as empty without calling isEmpty.
                dataEmailIsNullOrEmpty = true;
            } else {
                dataEmailIsNullOrEmpty = dataEmailIsEmpty;
            }

            if ((dirtyFlags & 6L) != 0L) {
                if (dataEmailIsNullOrEmpty) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // The email row is hidden when the email is null or "".
            dataEmailIsNullOrEmptyViewGONEViewVISIBLE = dataEmailIsNullOrEmpty ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 6L) != 0L) {
            // The author uid travels with the button as its tag.
            this.btnViewArticles.setTag(dataUid);
            TextViewBindingAdapter.setText(this.btnViewArticles, stringViewDataAuthorFirstNameArticles);
            TextViewBindingAdapter.setText(this.tvAuthorDesignation, dataDesignation);
            TextViewBindingAdapter.setText(this.tvAuthorEmail, dataEmail);
            this.tvAuthorEmail.setVisibility(dataEmailIsNullOrEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvAuthorName, dataName);
            TextViewBindingAdapter.setText(this.tvBiography, htmlFromHtmlDataBiography);
        }

        // The toolbar's pending bindings run after this layout's views are set.
        executeBindingsOn(this.appBarLayout);
    }

    @NonNull
    public static ActivityAutherDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAutherDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAutherDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_auther_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAutherDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAutherDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the layout tag is still checked.
        return bind(inflater.inflate(R.layout.activity_auther_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAutherDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAutherDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout makes this throw
        // instead of being cast.
        if (!"layout/activity_auther_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityAutherDetailsBinding(bindingComponent, view);
        }
    }
}
