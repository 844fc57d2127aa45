/*
 * The quick register page: new account and password fields.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.widget.Button;

public class RegisterQuickView extends LoginPageView {

    public RegisterQuickView(Context context, Button button, LoginDialog.PrivacymentListener privacymentListener) {
        super(context, "fendatro_login_register", button, privacymentListener,
                "fendatro_et_register_account", "fendatro_et_register_password");
    }
}
