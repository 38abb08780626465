package com.obdarel.looparabia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server (stubs/server) as its own process, once for the test run, and stops
 * it when the run ends. Also waits for the app's background requests to come back to the main
 * thread.
 */
public final class StubServerProcess {
    /** Kept in the system properties, which every Robolectric sandbox of the run shares. */
    private static final String PROCESS = "stub.server.process";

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

    /** Runs the main looper for a while, so that replies on their way are handled. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
