/*
 * Binds the edit-profile layout, a root LinearLayout with an included toolbar and sixteen views
 * with ids, to public final fields through one mapBindings pass over 18 slots. Unlike a binding
 * that observes its toolbar, this class registers zero observed fields, so changes inside the
 * toolbar never mark it dirty. mDirtyFlags uses a single bit, set by invalidateAll and cleared by
 * executeBindings under the instance lock. Each rebind only forwards to the toolbar binding, which
 * is kept private, so callers reach only the form views.
 */
package com.obdarel.looparabia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.obdarel.looparabia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityEditProfileBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(18);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnUpdateProfile;
    @NonNull
    public final CheckBox cbChooseAvtar;
    @NonNull
    public final EditText edtDateOfBirth;
    @NonNull
    public final EditText edtEmail;
    @NonNull
    public final EditText edtFullName;
    @NonNull
    public final EditText edtGender;
    @NonNull
    public final EditText etAboutSelf;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etSchool;
    @NonNull
    public final ImageView imgEditProfile;
    @NonNull
    public final RelativeLayout imgLayout;
    @NonNull
    public final CircleImageView imgProfile;
    @Nullable
    private final ToolbarBinding appBarLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView rvAvtar;
    @NonNull
    public final AppCompatSpinner spCountry;
    @NonNull
    public final Spinner spEmirates;
    @NonNull
    public final EditText wtLandline;
    /**
     * Starts with every bit set. The constructor's invalidateAll then sets it to 1, the only bit
     * this class uses.
     */
    private long mDirtyFlags = -1L;

    static {
        // Declares the toolbar include in slot 0's layout, with its binding placed in slot 1 and
        // inflated from R.layout.toolbar.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_layout, 2);
        sViewsWithIds.put(R.id.img_profile, 3);
        sViewsWithIds.put(R.id.img_edit_profile, 4);
        sViewsWithIds.put(R.id.cb_choose_avtar, 5);
        sViewsWithIds.put(R.id.rv_avtar, 6);
        sViewsWithIds.put(R.id.edt_full_name, 7);
        sViewsWithIds.put(R.id.edt_email, 8);
        sViewsWithIds.put(R.id.edt_gender, 9);
        sViewsWithIds.put(R.id.edt_date_of_birth, 10);
        sViewsWithIds.put(R.id.et_mobile, 11);
        sViewsWithIds.put(R.id.wt_landline, 12);
        sViewsWithIds.put(R.id.et_school, 13);
        sViewsWithIds.put(R.id.sp_country, 14);
        sViewsWithIds.put(R.id.sp_emirates, 15);
        sViewsWithIds.put(R.id.et_about_self, 16);
        sViewsWithIds.put(R.id.btn_update_profile, 17);
    }

    public ActivityEditProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, which matches onFieldChange having no case to handle.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnUpdateProfile = (Button) bindings[17];
        this.cbChooseAvtar = (CheckBox) bindings[5];
        this.edtDateOfBirth = (EditText) bindings[10];
        this.edtEmail = (EditText) bindings[8];
        this.edtFullName = (EditText) bindings[7];
        this.edtGender = (EditText) bindings[9];
        this.etAboutSelf = (EditText) bindings[16];
        this.etMobile = (EditText) bindings[11];
        this.etSchool = (EditText) bindings[13];
        this.imgEditProfile = (ImageView) bindings[4];
        this.imgLayout = (RelativeLayout) bindings[2];
        // Slot 3 is cast to CircleImageView from the de.hdodenhof library, so the layout must use
        // that view for img_profile.
        this.imgProfile = (CircleImageView) bindings[3];
        this.appBarLayout = (ToolbarBinding) bindings[1];
        // Registers the toolbar as a child binding, so invalidateAll, hasPendingBindings and
        // executeBindings reach it.
        this.setContainedBinding(this.appBarLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the tagged root. Removing the tag makes a repeat static bind() on it throw.
        this.rootLayout.setTag(null);
        this.rvAvtar = (RecyclerView) bindings[6];
        this.spCountry = (AppCompatSpinner) bindings[14];
        this.spEmirates = (Spinner) bindings[15];
        this.wtLandline = (EditText) bindings[12];
        // Attaches this binding to the root view so it can be found from the view later.
        this.setRootTag(root);
        // Must follow the appBarLayout assignment, because invalidateAll calls into it.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is this binding's only flag value, meaning a full invalidation.
            this.mDirtyFlags = 1L;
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

        // Own flags at 0 still report pending when the toolbar has work queued.
        if (this.appBarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // No local field is observed, so every call returns false and never requests a rebind.
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the reset share one lock, so an invalidation arriving after the
            // reset stays set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs the toolbar binding's pending work now, as part of this pass.
        this.executeBindingsOn(this.appBarLayout);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so the value is ignored and true is returned for every id.
        return true;
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands inflation to DataBindingUtil with the optional parent and attachToRoot, which
        // returns this binding type for the layout.
        return (ActivityEditProfileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_edit_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then routes the view through bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_edit_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull View view) {
        // Uses the default component from DataBindingUtil, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or mismatched tag fails this equals check and throws, with the found tag in the
        // message.
        if (!"layout/activity_edit_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityEditProfileBinding(bindingComponent, view);
        }
    }
}
