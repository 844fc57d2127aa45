/*
 * The account login page: account and password fields, the account filled in with the last
 * account that logged in on this device; the main button posts do "login".
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.widget.Button;

import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;

import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends LoginPageView {

    public LoginByAccountView(Context context, Button button, LoginDialog.PrivacymentListener privacymentListener) {
        super(context, "fendatro_login_account", button, privacymentListener,
                "fendatro_et_account", "fendatro_et_password");
        List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFromCache();
        Collections.reverse(loginInfos);
        LoginInfo last = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, loginInfos);
        if (last != null)
            field("fendatro_et_account").setText(last.getUsername());
    }

    @Override
    void submit() {
        postAccount(getContext(), "login", text("fendatro_et_account"), text("fendatro_et_password"));
    }
}
