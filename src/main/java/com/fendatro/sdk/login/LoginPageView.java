/*
 * The common part of the login dialog's pages: inflates the page's layout by name and takes over
 * the dialog's shared main button, which asks the dialog whether the agreement box is ticked and
 * whether the page's fields are filled before the page sends its request. A login answer with
 * ret 1 saves and sets the account, reports the login, tells the host and closes the dialog with
 * LoginEvent(1); any other answer's msg is toasted and the dialog stays open.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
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
                submit();
            }
        });
    }

    /** Sends the page's request; called once the box is ticked and the fields are filled. */
    abstract void submit();

    TextView field(String id) {
        return (TextView) findViewById(RUtils.addRInfo("id", id));
    }

    String text(String id) {
        return field(id).getText().toString();
    }

    /** Posts do action ("login" or "register") with the account and password. */
    static void postAccount(Context context, String action, String uname, String password) {
        post(context, HttpUtils.getInstance().postBASE_URL().addDo(action)
                        .addParams("uname", uname).addParams("password", password),
                password, "LOGIN_BY_ACCOUNT", action.equals("register"));
    }

    static void post(final Context context, HttpUtils.Builder request, final String password,
                     final String type, final boolean register) {
        request.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                LoginReturn.Info info = loginReturn.getInfo();
                LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getUname(), password, info.getToken());
                LoginInfoUtils.saveLoginInfo(loginInfo);
                SDK.getInstance().setUser(loginInfo);
                if (register)
                    LogReportUtils.getDefault().onRegisterReport(SDK.getInstance().getActivity(), type);
                LogReportUtils.getDefault().onLoginReport(loginReturn, type);
                SDK.getInstance().onResult(API.CODE_LOGIN_SUCCESS, "login success");
                EventBus.getDefault().post(new LoginEvent(1));
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {
                super.onError(ret, msg, requestId);
                ToastUtils.toastShow(context, msg);
            }
        });
    }
}
