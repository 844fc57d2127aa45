package com.fendatro.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity activity;

    private LoginDialog open(int normalLogin, int mobileLogin, int normalReg) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.getInstance().init(activity, (code, msg) -> { });
        BaseInfo.can_normal_login = normalLogin;
        BaseInfo.can_mobile_login = mobileLogin;
        BaseInfo.can_normal_reg = normalReg;
        LoginDialog dialog = new LoginDialog();
        dialog.show(activity.getFragmentManager(), "login");
        settle();
        return dialog;
    }

    private void settle() {
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View root, String id) {
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    private static View page(LoginDialog dialog) {
        return ((ViewGroup) find(dialog.getView(), "fendatro_linearlayout_logincontrol")).getChildAt(0);
    }

    @Test
    public void opensOnRegisterSwitchesPagesAndClosesOnLoginEvent() {
        LoginDialog dialog = open(1, 1, 1);
        assertTrue(page(dialog) instanceof RegisterQuickView);
        find(dialog.getView(), "fendatro_tv_phonelogin").performClick();
        assertTrue(page(dialog) instanceof LoginByPhoneNunView);
        assertEquals("账号登录", ((TextView) find(dialog.getView(), "fendatro_tv_phonelogin")).getText());
        find(dialog.getView(), "fendatro_tv_phonelogin").performClick();
        assertTrue(page(dialog) instanceof LoginByAccountView);

        EventBus.getDefault().post(new LoginEvent(1));
        settle();
        assertFalse(dialog.isAdded());
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void flagsAndCachedAccountsChooseThePage() {
        assertTrue(page(open(0, 0, 1)) instanceof RegisterQuickView);
        assertTrue(page(open(0, 1, 1)) instanceof LoginByPhoneNunView);

        LoginDialog first = open(1, 1, 1);
        LoginInfoUtils.saveLoginInfo(new LoginInfo("u1", "ann", "pw", "tok"));
        first.dismiss();
        LoginDialog again = new LoginDialog();
        again.show(activity.getFragmentManager(), "again");
        settle();
        assertTrue(page(again) instanceof LoginByAccountView);
        assertEquals("ann", ((TextView) find(page(again), "fendatro_et_account")).getText().toString());

        again.dismiss();
        LoginDialog fast = new LoginDialog();
        fast.show(activity.getFragmentManager(), "fast");
        settle();
        assertTrue(page(fast) instanceof FastLoginView);
        find(page(fast), "fendatro_fast_login_switch").performClick();
        assertTrue(page(fast) instanceof LoginByAccountView);
        assertEquals(View.VISIBLE, find(fast.getView(), "fendatro_btn_login_account").getVisibility());
    }
}
