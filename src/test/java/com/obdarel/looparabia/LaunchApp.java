/*
 * Boots the app the way the launcher would and walks it forward. launch starts the stub server,
 * resolves the launcher activity through the package manager, builds it and runs any services it
 * asked for. It then follows the next activity each screen starts, for at most five hops, and
 * prints a text dump of each screen's visible views. The walk stops early when a screen starts
 * nothing.
 */
package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would: LAApplication, then the manifest's launcher activity, against
 * the stand-in server, and prints what each screen shows. Run by the README's start command, not
 * by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServerProcess.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) requires the manifest to declare at least one launcher activity for this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        // Robolectric only records startService calls, so the requested services have to be run
        // here before the next screen is followed.
        runStartedServices();
        print(activity);
        // Follow the screens the app starts, until one stays.
        for (int i = 0; i < 5; i++) {
            Intent next = awaitNextActivity(activity);
            if (next == null) {
                break;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            activity = c.get();
            // Gives the new screen 3000 ms of server replies and looper work before its views are
            // dumped.
            StubServerProcess.idleFor(3000);
            print(activity);
        }
    }

    /** Runs the services the app started (the push service's token hand-over among them). */
    static void runStartedServices() throws Exception {
        Intent started;
        // Loops until the application shadow reports no more started services, so a service
        // started from inside another's startCommand is picked up on a later pass.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
            Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
    }

    private static Intent awaitNextActivity(Activity activity) throws Exception {
        try {
            return StubServerProcess.awaitStarted(activity);
        } catch (AssertionError stays) {
            return null;
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName()
                + (activity.getTitle() != null && activity.getTitle().length() > 0 ? " — " + activity.getTitle() : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View v, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tabs print as one line with the selected tab in brackets, e.g. "tabs: A [B] C", and
        // their child views are not walked.
        if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            StringBuilder s = new StringBuilder(indent + "tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                s.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(s);
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            System.out.println(indent + "list of " + ((RecyclerView) v).getAdapter().getItemCount() + " rows:");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Rows of a RecyclerView get a "  - " prefix. Other groups pass the indent on
                // unchanged, so nesting depth is not shown.
                print(g.getChildAt(i), indent + (v instanceof RecyclerView ? "  - " : ""));
            }
        }
    }
}
