/*
 * The common part of the login dialog's pages: inflates the page's layout by name and takes over
 * the dialog's shared main button, which asks the dialog whether the agreement box is ticked and
 * whether the page's fields are filled before the page acts.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.RUtils;

abstract class LoginPageView extends LinearLayout {

    LoginPageView(Context context, String layout, Button button,
                  final LoginDialog.PrivacymentListener privacymentListener, final String... fields) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", layout), this, true);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!privacymentListener.checkPrivacyment()) {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户协议和隐私协议");
                    return;
                }
                for (String field : fields) {
                    if (TextUtils.isEmpty(field(field).getText())) {
                        ToastUtils.toastShow(getContext(), field(field).getHint().toString());
                        return;
                    }
                }
            }
        });
    }

    TextView field(String id) {
        return (TextView) findViewById(RUtils.addRInfo("id", id));
    }
}
