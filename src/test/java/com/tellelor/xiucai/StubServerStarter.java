package com.tellelor.xiucai;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stub.server.StubServer;

/**
 * Starts the stand-in server when the test run starts, before Robolectric installs its security
 * providers (the JDK's TLS server needs its own); the tests find it from their sandboxes.
 */
public class StubServerStarter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Runs once per test run; every test class then reaches this same server.
        StubServer.start();
    }
}
