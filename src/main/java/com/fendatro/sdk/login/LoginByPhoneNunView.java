/*
 * The phone login page: phone number and SMS code fields. The "获取验证码" button posts do
 * "send_code" with the phone; the main button posts do "phone_login" with the phone and code.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * The main button's checks, agreement box first and then the phone and code fields in that order,
 * run in LoginPageView before submit.
 */
public class LoginByPhoneNunView extends LoginPageView {

    public LoginByPhoneNunView(Context context, Button button, LoginDialog.PrivacymentListener privacymentListener) {
        super(context, "fendatro_login_phone", button, privacymentListener,
                "fendatro_et_phone", "fendatro_et_code");
        // This send-code button checks only the phone field, not the agreement box.
        findViewById(RUtils.addRInfo("id", "fendatro_btn_send_code")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone field toasts that field's hint and sends nothing, so the layout
                // must give the field a hint.
                if (TextUtils.isEmpty(field("fendatro_et_phone").getText())) {
                    ToastUtils.toastShow(getContext(), field("fendatro_et_phone").getHint().toString());
                    return;
                }
                HttpUtils.getInstance().postBASE_URL().addDo("send_code")
                        .addParams("phone", text("fendatro_et_phone")).build()
                        .execute(new CallBackAdapter<Object>(Object.class) {
                            // The answer body is ignored; a failure only reaches CallBackAdapter's
                            // log, so the user sees no toast either way.
                            @Override
                            protected void onNext(Object answer) {
                            }
                        });
            }
        });
    }

    @Override
    void submit() {
        // The password is "" because phone login has none, so the saved LoginInfo has an empty
        // password; false means only the login report is sent, tagged LOGIN_BY_PHONE_CODE.
        post(getContext(), HttpUtils.getInstance().postBASE_URL().addDo("phone_login")
                        .addParams("phone", text("fendatro_et_phone")).addParams("code", text("fendatro_et_code")),
                "", "LOGIN_BY_PHONE_CODE", false);
    }
}
