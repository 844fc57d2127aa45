/*
 * Hands each report to every log-report module that the build holds (the heartbeat and the
 * anti-cheat module), looked up by class name so that a build without one still runs.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogReportUtils extends LogReportAdapter {
    /**
     * Modules are tried in this order, and each report reaches the heartbeat module before the
     * anti-cheat module.
     */
    private static final String[] MODULES = {
            "com.fendatro.logreport.heartbeat.LogReportSDK",
            "com.fendatro.logreport.safe.LogReportSDK"};
    /**
     * The eager singleton loads the modules once, when the class is first used. They are not
     * looked up again later.
     */
    private static final LogReportUtils instance = new LogReportUtils();
    /**
     * The list is filled only in the constructor, in the order of MODULES.
     */
    private final List<LogReportAdapter> adapters = new ArrayList<>();

    private LogReportUtils() {
        for (String name : MODULES) {
            try {
                // A module needs a public no-argument constructor. Any Exception while loading
                // skips it: an absent class, a failing constructor, or a class that is not a
                // LogReportAdapter. Errors such as a failed static initialiser are not caught.
                adapters.add((LogReportAdapter) Class.forName(name).newInstance());
            } catch (Exception ignored) {
                // the module is not in this build
            }
        }
    }

    public static LogReportUtils getDefault() {
        return instance;
    }

    /**
     * Each override forwards the call to every loaded module in list order. With no modules
     * loaded, every call does nothing.
     */
    @Override public void initLogReport(Context c) { for (LogReportAdapter a : adapters) a.initLogReport(c); }
    @Override public void onCreateReport(Context c) { for (LogReportAdapter a : adapters) a.onCreateReport(c); }
    @Override public void setDataCallback(IReportObserver o) { for (LogReportAdapter a : adapters) a.setDataCallback(o); }
    @Override public void onResumeReport(Activity act) { for (LogReportAdapter a : adapters) a.onResumeReport(act); }
    @Override public void onRegisterReport(Activity act, String... r) { for (LogReportAdapter a : adapters) a.onRegisterReport(act, r); }
    /**
     * The login types are passed on as the same array, so each module's two-argument onLoginReport
     * receives them.
     */
    @Override public void onLoginReport(LoginReturn l, String... t) { for (LogReportAdapter a : adapters) a.onLoginReport(l, t); }
    @Override public void onGetOrderReport(PayParams p) { for (LogReportAdapter a : adapters) a.onGetOrderReport(p); }
    @Override public void onPayReport(PayParams p, String ch, boolean ok) { for (LogReportAdapter a : adapters) a.onPayReport(p, ch, ok); }
    @Override public void onRegisterErrorReport(int s, String e, String... arg) { for (LogReportAdapter a : adapters) a.onRegisterErrorReport(s, e, arg); }
    @Override public void onLogoutReport() { for (LogReportAdapter a : adapters) a.onLogoutReport(); }
    @Override public void setDataObeject(Object d) { for (LogReportAdapter a : adapters) a.setDataObeject(d); }
    @Override public void setData(Map<String, Object> m) { for (LogReportAdapter a : adapters) a.setData(m); }
    @Override public void retSetUrl() { for (LogReportAdapter a : adapters) a.retSetUrl(); }
    @Override public void onReportInterval(String n, Object... x) { for (LogReportAdapter a : adapters) a.onReportInterval(n, x); }
    @Override public void onReportRightNow(String n, Object... x) { for (LogReportAdapter a : adapters) a.onReportRightNow(n, x); }
    /**
     * Role data submits reach each module with the same activity and data object.
     */
    @Override public void submitExtendData(Activity act, UserExtraData d) { for (LogReportAdapter a : adapters) a.submitExtendData(act, d); }
}
