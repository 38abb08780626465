/*
 * Gives typed access to the contact-us form: four checkboxes, three text fields with their input
 * layouts, two spinners, a button, and the included toolbar's binding. The form binds no
 * variables, so this class moves no data into or out of the fields; callers read them through the
 * public fields. invalidateAll, hasPendingBindings and executeBindings each pass through to the
 * toolbar binding, so the toolbar stays in step with this one. The inflate and bind methods create
 * instances, and bind rejects a view whose layout tag is wrong.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.obdarel.looparabia.R;

public class ActivityContactUsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button button2;
    @NonNull
    public final CheckBox cbCirculation;
    @NonNull
    public final CheckBox cbEditor;
    @NonNull
    public final CheckBox cbSubscription;
    @NonNull
    public final CheckBox cbWebmaster;
    @Nullable
    private final ToolbarBinding toolbarBinding;
    @NonNull
    public final TextInputEditText etContactNumber;
    @NonNull
    public final TextInputEditText etEmailAddress;
    @NonNull
    public final TextInputEditText etFullName;
    @NonNull
    public final Spinner spCountry;
    @NonNull
    public final Spinner spEmirates;
    @NonNull
    public final TextInputLayout textInputLayout;
    @NonNull
    public final TextInputLayout textInputLayout2;
    @NonNull
    public final TextInputLayout textInputLayout3;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        // 15 slots: the root at 0, the toolbar include at 1, and 13 views mapped by id at 2 to 14.
        sIncludes = new IncludedLayouts(15);
        // The toolbar is included directly in the root at slot 0 and fills slot 1.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cb_circulation, 2);
        sViewsWithIds.put(R.id.cb_editor, 3);
        sViewsWithIds.put(R.id.cb_webmaster, 4);
        sViewsWithIds.put(R.id.cb_subscription, 5);
        sViewsWithIds.put(R.id.et_full_name, 6);
        sViewsWithIds.put(R.id.textInputLayout2, 7);
        sViewsWithIds.put(R.id.et_email_address, 8);
        sViewsWithIds.put(R.id.textInputLayout, 9);
        sViewsWithIds.put(R.id.et_contact_number, 10);
        sViewsWithIds.put(R.id.sp_country, 11);
        sViewsWithIds.put(R.id.sp_emirates, 12);
        sViewsWithIds.put(R.id.textInputLayout3, 13);
        sViewsWithIds.put(R.id.button2, 14);
    }

    public ActivityContactUsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // With 0 local fields, the toolbar is attached only as a contained binding and is not
        // watched through onFieldChange.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot order follows the layout, not the field names: textInputLayout2 is slot 7,
        // textInputLayout is slot 9, and textInputLayout3 is slot 13.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.button2 = (Button) bindings[14];
        this.cbCirculation = (CheckBox) bindings[2];
        this.cbEditor = (CheckBox) bindings[3];
        this.cbSubscription = (CheckBox) bindings[5];
        this.cbWebmaster = (CheckBox) bindings[4];
        this.etContactNumber = (TextInputEditText) bindings[10];
        this.etEmailAddress = (TextInputEditText) bindings[8];
        this.etFullName = (TextInputEditText) bindings[6];
        this.toolbarBinding = (ToolbarBinding) bindings[1];
        // Registers the toolbar as a child of this binding so that it is rebound along with it.
        this.setContainedBinding(this.toolbarBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the form views are found by id.
        this.rootLayout.setTag(null);
        this.spCountry = (Spinner) bindings[11];
        this.spEmirates = (Spinner) bindings[12];
        this.textInputLayout = (TextInputLayout) bindings[9];
        this.textInputLayout2 = (TextInputLayout) bindings[7];
        this.textInputLayout3 = (TextInputLayout) bindings[13];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is used, and no pass tests it, since the form has no expressions.
            this.mDirtyFlags = 1L;
        }

        // The toolbar is invalidated as well, so its own bindings run again.
        this.toolbarBinding.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Work still pending in the toolbar also counts as pending here.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are cleared under the lock; the local copy is not read.
            this.mDirtyFlags = 0L;
        }

        // The toolbar's bindings are the only ones that actually run.
        executeBindingsOn(this.toolbarBinding);
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityContactUsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_contact_us, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.activity_contact_us, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactUsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactUsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or this throws instead of casting views from
        // another layout.
        if (!"layout/activity_contact_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityContactUsBinding(bindingComponent, view);
        }
    }
}
