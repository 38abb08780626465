package com.obdarel.looparabia;

import org.junit.After;
import org.junit.BeforeClass;

/** A test against the stand-in server: started before the class, the screens it launched closed after each test. */
public abstract class StubServerTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @After
    public void close() {
        StubServerProcess.closeLaunched();
    }
}
