/*
 * The base of the log-report modules: every report the SDK makes, doing nothing until a module
 * overrides it. A login report with login types reaches onLoginReport(LoginReturn) unless the
 * module takes the types itself.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Map;

public class LogReportAdapter {
    public void initLogReport(Context context) {}
    public void onCreateReport(Context context) {}
    public void setDataCallback(IReportObserver observer) {}
    public void onResumeReport(Activity activity) {}
    public void onRegisterReport(Activity activity, String... register_account) {}
    public void onLoginReport(LoginReturn loginReturn) {}

    public void onLoginReport(LoginReturn loginReturn, String... loginType) {
        onLoginReport(loginReturn);
    }

    public void onGetOrderReport(PayParams payParams) {}
    public void onPayReport(PayParams payParams, String pay_channel, boolean is_success) {}
    public void onRegisterErrorReport(int status, String err, String... arg) {}
    public void onLogoutReport() {}
    public void setDataObeject(Object ret_data) {}
    public void setData(Map<String, Object> map) {}
    public void retSetUrl() {}
    public void onReportInterval(String event_name, Object... extra) {}
    public void onReportRightNow(String event_name, Object... extra) {}
    public void submitExtendData(Activity activity, UserExtraData userExtraData) {}
}
