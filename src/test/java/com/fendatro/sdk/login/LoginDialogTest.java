/*
 * Checks how LoginDialog chooses and switches its pages, and how it closes. The pages follow the
 * login and register flags and the cached accounts. open() sets the three flags and shows a
 * dialog; page() returns the view now inside the login container. Registration runs against the
 * local StubServer, which keeps accounts for the whole run. So the first "tester" registration
 * logs in, and a second one is refused with the server's message.
 */
package com.fendatro.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.API;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity activity;

    /**
     * The flags are set before show, because the page chosen when the dialog opens follows them.
     */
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
        // The current page is always the container's only child, index 0.
        return ((ViewGroup) find(dialog.getView(), "fendatro_linearlayout_logincontrol")).getChildAt(0);
    }

    @Test
    public void opensOnRegisterSwitchesPagesAndClosesOnLoginEvent() {
        LoginDialog dialog = open(1, 1, 1);
        assertTrue(page(dialog) instanceof RegisterQuickView);
        // The same link switches back and forth: first to the phone page, relabelled "账号登录", then
        // back to the account page.
        find(dialog.getView(), "fendatro_tv_phonelogin").performClick();
        assertTrue(page(dialog) instanceof LoginByPhoneNunView);
        assertEquals("账号登录", ((TextView) find(dialog.getView(), "fendatro_tv_phonelogin")).getText());
        find(dialog.getView(), "fendatro_tv_phonelogin").performClick();
        assertTrue(page(dialog) instanceof LoginByAccountView);

        // A LoginEvent must close the dialog and unregister it from EventBus.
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
        // Saved while the first dialog is open, so only the next dialog sees the cached account
        // and fills in its name.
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
        // A third opening with the same cached account shows the fast-login page instead.
        assertTrue(page(fast) instanceof FastLoginView);
        // Cleared before the switch, so the account page hides the phone-login link and keeps
        // register and login visible.
        BaseInfo.can_mobile_login = 0;
        find(page(fast), "fendatro_fast_login_switch").performClick();
        assertTrue(page(fast) instanceof LoginByAccountView);
        assertEquals(View.INVISIBLE, find(fast.getView(), "fendatro_tv_phonelogin").getVisibility());
        assertEquals(View.VISIBLE, find(fast.getView(), "fendatro_tv_registeraccount").getVisibility());
        assertEquals(View.VISIBLE, find(fast.getView(), "fendatro_btn_login_account").getVisibility());
    }

    /**
     * Fills a name and password, ticks the agreement box and presses the page's main button, which
     * submits the registration.
     */
    private void register(LoginDialog dialog, String name) {
        ((TextView) find(page(dialog), "fendatro_et_register_account")).setText(name);
        ((TextView) find(page(dialog), "fendatro_et_register_password")).setText("pw");
        ((CheckBox) find(dialog.getView(), "fendatro_cb_accept_agreement")).setChecked(true);
        find(dialog.getView(), "fendatro_btn_login_account").performClick();
    }

    /**
     * Polls for at most 500 rounds of about 10 ms each, running main-thread work between checks;
     * it returns quietly on timeout, so callers assert again afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void registerLogsInThroughTheBackendAndATakenNameIsRefused() throws Exception {
        // The server's accounts are static and not emptied by clear(), which is why the second
        // "tester" below is refused.
        StubServer.start();
        List<Integer> results = new ArrayList<>();
        LoginDialog dialog = open(0, 0, 1);
        // Re-initializing replaces the no-op callback from open() with one that records result
        // codes.
        SDK.getInstance().init(activity, (code, msg) -> results.add(code));
        register(dialog, "tester");
        await(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
        assertEquals(Collections.singletonList(API.CODE_LOGIN_SUCCESS), results);
        // The name and token come from the server's login answer, whose token is a fresh UUID.
        assertEquals("tester", SDK.getInstance().getUser().getUsername());
        assertNotNull(SDK.getInstance().getUser().getToken());

        LoginDialog again = new LoginDialog();
        again.show(activity.getFragmentManager(), "again");
        settle();
        register(again, "tester");
        // The toast shows the refuse message the server sends when a name is already registered.
        await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isAdded());
        // The refused registration must add no second callback and leave the dialog open.
        assertEquals(1, results.size());
        // Logs out so the registered user doesn't stay set in the shared SDK for later tests.
        API.getInstance().logout(activity);
    }
}
