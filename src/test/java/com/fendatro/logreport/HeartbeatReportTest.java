/*
 * Runs LogReportUtils through initialization, activity creation, login and logout against the
 * local StubServer. It expects the heartbeat requests to carry the kinds justonline, online,
 * appinfo and offline, each with the logged-in uid. It also expects the observer to get the
 * just-online signal plus data callbacks. Separately, it checks the values GameParam builds and
 * that it builds them only once.
 */
package com.fendatro.logreport;

import static com.fendatro.example.ExampleActivity.awaitRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.heartbeat.GameParam;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatReportTest {

    @Test
    public void loginAndLogoutReachTheServerAndTheObserver() throws Exception {
        StubServer.start();
        // The server and its request list outlive each test, so the list is emptied first.
        StubServer.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> observed = new ArrayList<>();
        LogReportUtils reports = LogReportUtils.getDefault();
        reports.setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(Activity a, HeartCallbackWraper result) {
                observed.add("data " + result.getData());
            }

            @Override
            public void onJustOnline() {
                observed.add("justOnline");
            }
        });
        reports.initLogReport(activity.getApplication());
        reports.onCreateReport(activity);
        BaseInfo.use_check_info = "1";
        // The uid "42" given here is what every typed request must carry.
        reports.onLoginReport(new LoginReturn(new LoginReturn.Info("42", "ann", null)), "LOGIN_BY_ACCOUNT");
        reports.onLogoutReport();
        awaitRequests(5);

        List<String> types = new ArrayList<>();
        for (StubServer.Request request : StubServer.received()) {
            // Only requests with a "type" parameter are heartbeat reports; "do" requests are
            // skipped.
            if (request.params.containsKey("type")) {
                types.add(request.params.get("type"));
                assertEquals("42", request.params.get("uid"));
            }
        }
        // containsAll ignores order and extra kinds, since the reports may arrive in any order.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(
                "justonline", "online", "appinfo", "offline")));
        assertTrue(observed.contains("justOnline"));
        // justOnline alone gives size 1, so at least one data callback must also have come.
        assertTrue(observed.size() > 1);

        HashMap<String, String> params = new GameParam().getGameParams();
        assertEquals("a100", params.get("agent_id"));
        assertEquals("s200", params.get("placeid"));
        assertEquals("1.7.0", params.get("sdkversion"));
    }

    @Test
    public void gameParamsAreBuiltOnce() {
        GameParam gameParam = new GameParam();
        // assertSame requires the very same map instance, which proves the parameters are cached
        // rather than rebuilt.
        assertSame(gameParam.getGameParams(), gameParam.getGameParams());
    }
}
