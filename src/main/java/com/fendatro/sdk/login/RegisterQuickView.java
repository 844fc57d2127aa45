/*
 * The quick register page: new account and password fields; the main button posts do "register",
 * whose answer logs the new account in.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.widget.Button;

public class RegisterQuickView extends LoginPageView {

    public RegisterQuickView(Context context, Button button, LoginDialog.PrivacymentListener privacymentListener) {
        super(context, "fendatro_login_register", button, privacymentListener,
                "fendatro_et_register_account", "fendatro_et_register_password");
    }

    @Override
    void submit() {
        postAccount(getContext(), "register", text("fendatro_et_register_account"),
                text("fendatro_et_register_password"));
    }
}
