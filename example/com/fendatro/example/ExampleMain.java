/*
 * Starts the example under Robolectric (the README's start command runs it): the stub backend
 * first, then the example Activity, then each SDK feature in turn.
 */
package com.fendatro.example;

import com.fendatro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
    @Test
    public void run() throws Exception {
        StubServer.start();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.heartbeat();
        activity.antiCheat();
        activity.crashHelpers();
        activity.login();
        activity.userCentre();
    }
}
