package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server (stubs/server) as its own process, once for the test run, and stops
 * it when the run ends. Also waits for the app's background requests to come back to the main
 * thread.
 */
public final class StubServerProcess {
    /** Kept in the system properties, which every Robolectric sandbox of the run shares. */
    private static final String PROCESS = "stub.server.process";
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private StubServerProcess() {
    }

    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("server.classpath"), "com.obdarel.stubserver.StubServer",
                System.getProperty("stub.store"));
        pb.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log"));
        Process process = pb.start();
        System.getProperties().put(PROCESS, process);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    /** Stops the server this run started, as if the backend were unreachable. */
    public static synchronized void stop() throws Exception {
        Process process = (Process) System.getProperties().remove(PROCESS);
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Pulls a list to refresh while the server is stopped, and waits for its spinner to stop. */
    public static void pullWhileStopped(SwipeRefreshLayout pull, SwipeRefreshLayout.OnRefreshListener list) throws Exception {
        stop();
        try {
            pull.setRefreshing(true);
            list.onRefresh();
            await(() -> !pull.isRefreshing());
        } finally {
            start();
        }
    }

    /** Runs the main looper, its clock moving on, for this long. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the condition holds (requests run on their own threads), moving
     * its clock on as it goes: the screens post some requests with a delay (the article details
     * 500 ms later).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Waits until the app starts its next activity (from any screen) and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows a screen (intent may be null); the test calls closeLaunched() after. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(c);
        return c;
    }

    /**
     * Finishes and destroys what launch() built: Robolectric never does, and the receivers a
     * screen registers with the support LocalBroadcastManager (one per JVM) would hear the next
     * test's broadcasts, and replies still on their way would show its dialogs in the next test.
     */
    public static void closeLaunched() {
        for (ActivityController<?> c : LAUNCHED) {
            c.get().finish();
            c.pause().stop().destroy();
        }
        LAUNCHED.clear();
    }
}
