/*
 * Holds typed references to the app bar, toolbar and WebView of the HTML loading layout, found
 * once by id when the binding is built. The constructor maps the tree into four slots, clears the
 * root's layout tag and stores the binding on the root. A single dirty flag is then set by
 * invalidateAll and cleared by executeBindings, which has nothing else to do. Instances come from
 * the static inflate or bind methods, and bind refuses views without this layout's tag.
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
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obdarel.looparabia.R;

/**
 * Binding for activity_html_loading: an app bar with its toolbar above a WebView. It has no
 * variables and no expressions. It only holds references to views.
 */
public class ActivityHtmlLoadingBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WebView webView;
    private long mDirtyFlags;

    static {
        // No included layouts. The views matched by id go to slots 1 to 3, and the root takes slot
        // 0.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }

    public ActivityHtmlLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits set, so the binding counts as pending from the start.
        this.mDirtyFlags = -1L;
        // Four slots: 0 the root LinearLayout, 1 the app bar, 2 the toolbar, 3 the WebView.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that bind checked, so binding this same view again throws.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        this.webView = (WebView) bindings[3];
        // Lets DataBindingUtil.getBinding(root) return this binding.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Schedules a pass that will only clear the flag.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // There are no included bindings to ask, so only this binding's flag counts.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so nothing triggers a rebind here.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports every variable id as set.
        boolean variableSet = true;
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
    public static ActivityHtmlLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtmlLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityHtmlLoadingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_html_loading, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHtmlLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtmlLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_html_loading, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHtmlLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHtmlLoadingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails here.
        if (!"layout/activity_html_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityHtmlLoadingBinding(bindingComponent, view);
        }
    }
}
