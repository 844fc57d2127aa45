/*
 * The fast login page: the account saved for fast login (or the last cached one), a button that
 * logs that account in (do "login" with its cached name and password) and a button that switches
 * to another account, which hands the page back to the dialog through the DismissListener.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.Collections;
import java.util.List;

public class FastLoginView extends LinearLayout {

    public interface DismissListener {
        void onDismiss();
    }

    public FastLoginView(Context context, final DismissListener dismissListener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "fendatro_login_fast"), this, true);
        LoginInfo loginInfo = new FastLoginAccountUtils().getLoginInfo();
        if (loginInfo == null) {
            List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFromCache();
            Collections.reverse(loginInfos);
            loginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, loginInfos);
        }
        final LoginInfo account = loginInfo;
        if (account != null)
            ((TextView) findViewById(RUtils.addRInfo("id", "fendatro_fast_login_name"))).setText(account.getUsername());
        findViewById(RUtils.addRInfo("id", "fendatro_fast_login_enter")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account != null)
                    LoginPageView.postAccount(getContext(), "login", account.getUsername(), account.getPassword());
            }
        });
        findViewById(RUtils.addRInfo("id", "fendatro_fast_login_switch")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissListener.onDismiss();
            }
        });
    }
}
