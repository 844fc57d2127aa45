/*
 * The SDK's account actions. logout forgets the logged-in user, reports the logout to the log
 * reporters and tells the host with result code 8.
 */
package com.fendatro.sdk;

import android.app.Activity;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;

public class API {
    /** Result code passed to the host's listener after a login. */
    public static final int CODE_LOGIN_SUCCESS = 5;
    /** Result code passed to the host's listener after a logout. */
    public static final int CODE_LOGOUT = 8;

    private static final API instance = new API();

    public static API getInstance() {
        return instance;
    }

    public void logout(Activity activity) {
        SDK.getInstance().setUser(null);
        LogReportUtils.getDefault().onLogoutReport();
        SDK.getInstance().onResult(CODE_LOGOUT, "logout success");
    }
}
