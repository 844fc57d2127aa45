/*
 * Reads the account saved for fast login from the SDK preferences: its user id, name, password
 * and token under the fast_login_* keys; without a saved name there is none.
 */
package com.fendatro.sdk.login.fastlogin;

import android.text.TextUtils;

import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SPUtils;

public class FastLoginAccountUtils {

    /** The saved fast-login account, or null when none has been saved. */
    public LoginInfo getLoginInfo() {
        String username = read("fast_login_username");
        if (TextUtils.isEmpty(username)) return null;
        return new LoginInfo(read("fast_login_uid"), username,
                read("fast_login_password"), read("fast_login_token"));
    }

    private String read(String key) {
        return (String) SPUtils.get(BaseInfo.gContext, key, "");
    }
}
