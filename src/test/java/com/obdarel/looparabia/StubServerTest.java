package com.obdarel.looparabia;


/** A test against the stand-in server: started before the class, the screens it launched closed after each test. */
public abstract class StubServerTest {

}
