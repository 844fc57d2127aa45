/*
 * Checks that LogReportSDK talks to the anti-cheat engine and the backend in the right order,
 * using the local StubServer and the HTProtect call log. start() resets both logs, installs an SDK
 * callback that records "code msg" strings, and sets a logged-in user. One case registers with
 * one-key login, enters the game and expects a token check whose "logout" answer reaches the
 * callback. The other expects QQ login to be sent as "qq", an empty action to do nothing, and
 * report type 5 to log the engine out.
 */
package com.fendatro.logreport;

import static com.fendatro.example.ExampleActivity.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.logreport.safe.LogReportSDK;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.stub.StubServer;
import com.netease.htprotect.HTProtect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiCheatReportTest {
    private final List<String> results = new ArrayList<>();

    private Activity start() throws Exception {
        StubServer.start();
        // start() only creates the server on its first call, so requests from earlier tests stay
        // in the list until cleared; clearing makes indexes 0 and 1 below refer to this test.
        StubServer.clear();
        // The call log is static and shared by every test.
        HTProtect.calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.getInstance().init(activity, (code, msg) -> results.add(code + " " + msg));
        SDK.getInstance().setUser(new LoginInfo("u9", "ann", "pw", "tok"));
        return activity;
    }

    @Test
    public void enterGameChecksTheTokenAndActsOnLogout() throws Exception {
        Activity activity = start();
        // Set before any report, because the server reads this field when it answers "yidunCheck".
        StubServer.yidunAction = "logout";
        LogReportSDK report = new LogReportSDK();
        report.onCreateReport(activity);
        report.onRegisterReport(activity, "LOGIN_BY_ONEKEY");
        report.submitExtendData(activity, new UserExtraData(3, "r1", "Hero", "7", "S7", "10"));
        awaitRequests(2);

        // Index 0 is the config request; the server answers it with "config:" followed by that
        // request's sdk_data.
        StubServer.Request check = StubServer.received().get(1);
        assertEquals("yidunCheck", check.params.get("do"));
        assertEquals("phoneAuth", check.params.get("login_type"));
        // The engine's token is "token:" + business id + ":" + a counter, so only the prefix is
        // fixed.
        assertTrue(check.params.get("token").startsWith("token:business0001"));
        // The config text from the first answer must be handed to ioctl with command 16.
        assertTrue(HTProtect.calls.toString(), HTProtect.calls.contains(
                "ioctl 16 " + "config:" + StubServer.received().get(0).params.get("sdk_data")));
        // Exactly one callback is expected: code 8 with "logout success".
        assertEquals("[8 logout success]", results.toString());
    }

    @Test
    public void loginTypeIsMappedAndAnEmptyActionDoesNothing() throws Exception {
        Activity activity = start();
        StubServer.yidunAction = "";
        LogReportSDK report = new LogReportSDK();
        report.onLoginReport(null, "LOGIN_BY_QQ");
        report.submitExtendData(activity, new UserExtraData(2, "r1", "Hero", "7", "S7", "10"));
        awaitRequests(1);
        assertEquals("qq", StubServer.received().get(0).params.get("login_type"));
        report.submitExtendData(activity, new UserExtraData(3, "r1", "Hero", "7", "S7", "10"));
        awaitRequests(2);
        assertEquals("qq", StubServer.received().get(1).params.get("login_type"));
        // An empty action must produce no callback at all.
        assertTrue(results.isEmpty());

        report.submitExtendData(activity, new UserExtraData(5, "r1", "Hero", "7", "S7", "10"));
        // Checked without waiting for a request, because type 5 is expected to call logOut
        // directly.
        assertTrue(HTProtect.calls.contains("logOut"));
    }
}
