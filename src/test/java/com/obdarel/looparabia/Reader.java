package com.obdarel.looparabia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarel.looparabia.fragments.PastimeListFragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * For the screens' tests: lookups in the screens' views, and laying them out.
 */
final class Reader {
    private Reader() {
    }

    /** The screen's fragment of this type (the last one added). */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    /** The Pastime tab, shown in a plain host activity. */
    static FragmentActivity pastimeTab() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(R.style.AppTheme);
        FragmentActivity host = c.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PastimeListFragment()).commitNow();
        return host;
    }

    /** Clicks the row that shows this view: the nearest of its parents that listens for clicks. */
    static void clickRow(View shown) {
        View row = shown;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Every view under root that passes the test, depth first. */
    static List<View> all(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && test.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView whose text is this in any case (rows upper-case titles), or null. */
    static TextView text(Activity a, String text) {
        return text(root(a), text);
    }

    /** The same, under root. */
    static TextView text(View root, String text) {
        List<View> v = all(root, x -> x instanceof TextView && ((TextView) x).getText().toString().equalsIgnoreCase(text));
        return v.isEmpty() ? null : (TextView) v.get(0);
    }

    /** The drawable resource an image shows, or 0 for none (or a picture that was loaded). */
    static int image(ImageView v) {
        return v.getDrawable() == null ? 0 : Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The number of rows of the first shown list with an adapter. */
    static int rows(Activity a) {
        List<View> v = all(root(a), x -> x instanceof RecyclerView && ((RecyclerView) x).getAdapter() != null);
        return v.isEmpty() ? -1 : ((RecyclerView) v.get(0)).getAdapter().getItemCount();
    }

    /** Lays the window out again, so lists bind their rows. */
    static void layout(Activity a) {
        layout(root(a), 4000);
    }

    /** Lays a view out 1080 wide and this tall, so that the rows of its lists are bound. */
    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }
}
