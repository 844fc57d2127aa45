/*
 * The phone login page: phone number and SMS code fields.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.widget.Button;

public class LoginByPhoneNunView extends LoginPageView {

    public LoginByPhoneNunView(Context context, Button button, LoginDialog.PrivacymentListener privacymentListener) {
        super(context, "fendatro_login_phone", button, privacymentListener,
                "fendatro_et_phone", "fendatro_et_code");
    }
}
