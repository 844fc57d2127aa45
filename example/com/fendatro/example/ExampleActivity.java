/*
 * The example host game: an Activity that does the host's part, calls the SDK feature by feature
 * and prints what comes back.
 */
package com.fendatro.example;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.heartbeat.GameParam;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.login.LoginDialog;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.stub.StubServer;
import com.netease.htprotect.HTProtect;
import com.netease.htprotect.necrash.CrashFileCleaner;
import com.netease.htprotect.necrash.CrashReporter;
import com.netease.htprotect.necrash.NativeFileCleaner;
import com.netease.htprotect.necrash.NecrashInfo;
import com.netease.htprotect.necrash.TextFileReader;
import com.netease.htprotect.necrash.nis.report.nativecrash.NativeCrashReporter;
import com.netease.htprotect.util.TaskExecutor;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because SDK.init stores this activity, its application and the listener, and
        // sets BaseInfo.gContext to the application; each later feature call relies on that state,
        // and every code the SDK passes to SDK.onResult reaches the print below.
        SDK.getInstance().init(this, (code, msg) -> print("host got result " + code + " " + msg));
    }

    /**
     * Every line of output goes through here with the same prefix, so the run's results can be
     * picked out of the console.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Runs the main looper until the stub server has received count requests, or 10 s pass. */
    public static void awaitRequests(int count) throws InterruptedException {
        // Runs for at most 1000 rounds of about 10 ms, about 10 s in all. Each round drains the
        // main looper so that main-thread work posted by the SDK can run and send its requests.
        // The count is compared with every request received since the last StubServer.clear(), not
        // just new ones: after a clear, awaitRequests(8) followed by awaitRequests(10) waits for
        // two more.
        for (int i = 0; i < 1000 && StubServer.received().size() < count; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The loop can stop as soon as the last counted request arrives. This extra 200 ms and
        // final drain let main-thread callbacks posted after that request run before the caller
        // reads any state.
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Clearing after printing keeps each part's output to its own requests. It also resets the
     * total that the next awaitRequests counts against.
     */
    static void printReceived(String part) {
        for (StubServer.Request request : StubServer.received()) print(part + ": server got " + request);
        StubServer.clear();
    }

    /** The heartbeat reports and game parameters, through LogReportUtils as the SDK calls them. */
    public void heartbeat() throws Exception {
        // Calls on this singleton are handed to every log-report module it loaded, so the steps
        // below reach the heartbeat and anti-cheat modules alike.
        LogReportUtils reports = LogReportUtils.getDefault();
        // The observer is handed to each module before initialisation, so data that comes back
        // from the reports below can reach it.
        reports.setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(Activity activity, HeartCallbackWraper result) {
                print("heartbeat: observer got type " + result.getType() + " " + result.getData());
            }

            @Override
            public void onJustOnline() {
                print("heartbeat: observer got justOnline");
            }
        });
        // Initialised with the application, then told of the creating activity, in the order the
        // SDK makes these calls.
        reports.initLogReport(getApplication());
        reports.onCreateReport(this);
        print("game params: " + new GameParam().getGameParams());
        BaseInfo.use_check_info = "1";
        // Both settings are set to 1 and are forwarded to each module's setData. Any heartbeat
        // timing the modules derive from them is decided there.
        Map<String, Object> settings = new HashMap<>();
        settings.put("heart_time", 1);
        settings.put("use_heart", 1);
        reports.setData(settings);
        // The login type travels as a varargs argument. A module that does not override the
        // two-argument onLoginReport falls through to the one-argument form.
        reports.onLoginReport(new LoginReturn(new LoginReturn.Info("1001", "player", new LoginReturn.Fcm(1))),
                "LOGIN_BY_ACCOUNT");
        reports.onReportRightNow("10", "right-now");
        reports.onReportInterval("20", "interval");
        // The heartbeat test counts requests since the last clear: 8 after the login and the two
        // custom events.
        awaitRequests(8);
        // After the URL reset and the logout report, the total is expected to reach 10, two more
        // than before.
        reports.retSetUrl();
        reports.onLogoutReport();
        awaitRequests(10);
        printReceived("heartbeat");
    }

    /** The anti-cheat report; the stub server answers the "logout" action. */
    public void antiCheat() throws Exception {
        // A logged-in user is set first, so the reports below run with user 1001 in the SDK.
        SDK.getInstance().setUser(new LoginInfo("1001", "player", "pw", "tok"));
        StubServer.yidunAction = "logout";
        LogReportUtils reports = LogReportUtils.getDefault();
        // This register report and the enter-game (3) and login (2) submits are waited for as two
        // requests.
        reports.onRegisterReport(this, "LOGIN_BY_PHONE_CODE");
        reports.submitExtendData(this, new UserExtraData(3, "r1", "Hero", "7", "S7", "10"));
        reports.submitExtendData(this, new UserExtraData(2, "r1", "Hero", "7", "S7", "10"));
        awaitRequests(2);
        // The exit-game submit (5) is not waited for. printReceived shows only what has arrived by
        // then.
        reports.submitExtendData(this, new UserExtraData(5, "r1", "Hero", "7", "S7", "10"));
        printReceived("anti-cheat");
        // The anti-cheat calls collected on HTProtect are listed after the server's requests.
        for (String call : HTProtect.calls) print("anti-cheat: HTProtect got " + call);
    }

    /** The crash-file helpers. */
    public void crashHelpers() throws Exception {
        // Both files go into the cache directory. The native dump is created empty.
        File crash = new File(getCacheDir(), "java.crash");
        File dump = new File(getCacheDir(), "native.dmp");
        try (FileWriter w = new FileWriter(crash)) {
            // The text uses a CRLF line break, so the readFile output below shows how it handles
            // one.
            w.write("java crash\r\nline two");
        }
        dump.createNewFile();
        // Newlines are escaped so the result prints on one line.
        print("crash files: readFile -> " + TextFileReader.readFile(crash.getPath()).replace("\n", "\\n"));
        // The crash file is cleaned up twice, with "r1" and later "r3", and the native dump once
        // with "r2". The existence check afterwards shows what the cleaners left.
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("r1");
        new NativeFileCleaner(new NativeCrashReporter(), dump.getPath()).cleanup("r2");
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("r3");
        print("crash files: after cleanup crash exists=" + crash.exists() + " dump exists=" + dump.exists());
        // getUuid is called twice, so the output shows whether it returns the same value on repeat
        // calls.
        print("crash files: appName=" + NecrashInfo.getAppName(this) + " uuid=" + NecrashInfo.getUuid(this)
                + " again=" + NecrashInfo.getUuid(this) + " sandboxUid=" + NecrashInfo.isSandboxUid()
                + " nativeLibraryDir=" + NecrashInfo.getNativeLibraryDir(this));
        // The latch lets this method wait for the executor's task. await gives up after 5 s, its
        // false result is ignored, and the method returns either way.
        CountDownLatch done = new CountDownLatch(1);
        new TaskExecutor().execute(() -> {
            print("crash files: task ran on " + Thread.currentThread().getName());
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
    }

    /** Runs the posted work and pending fragment transactions. */
    void settle() {
        // Pending transactions run first, so fragments added by show() exist and have views. The
        // looper drain then runs the work they posted.
        getFragmentManager().executePendingTransactions();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    void printFragments(String part) {
        // Each open fragment is appended as " tag=SimpleClassName". The line ends at "open
        // fragments" when there are none.
        StringBuilder open = new StringBuilder();
        for (Fragment fragment : getFragmentManager().getFragments())
            open.append(' ').append(fragment.getTag()).append('=').append(fragment.getClass().getSimpleName());
        print(part + ": open fragments" + open);
    }

    /** The user centre's grid entries, with each entry's red-dot visibility. */
    static String entries(GridView grid) {
        // Each row is built fresh by the adapter rather than taken from the screen, so it reflects
        // the adapter's current state. For a grid of two entries with only the second dotted, the
        // result is " A B(red)".
        ListAdapter adapter = grid.getAdapter();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            list.append(' ').append(((TextView) row.findViewById(RUtils.addRInfo("id", "tv_name"))).getText())
                    .append(row.findViewById(RUtils.addRInfo("id", "fendatro_kf_reddot_iv")).getVisibility()
                            == View.VISIBLE ? "(red)" : "");
        }
        return list.toString();
    }

    /** The user centre, its entries, red dots, float view and logout. */
    public void userCentre() throws Exception {
        // User, role data and BaseInfo flags are all set before the dialog opens, so the grid is
        // built with them.
        SDK.getInstance().setUser(new LoginInfo("1001", "player", "pw", "tok"));
        SDK.getInstance().setActivityRoleData(new SDK.RoleData("7", "r1", "Hero", "S7", "Server 7", "a100", "s200"));
        BaseInfo.isMsgShow = true;
        BaseInfo.isCustomShow = true;
        BaseInfo.activity_status = 1;
        BaseInfo.activity_type = "21";
        BaseInfo.activity_url = "http://127.0.0.1/hongbao?g=__GAME_ID__&r=__ROLE_ID__";
        // The float view is shown before the dialog opens, so the print after opening tells
        // whether the dialog hid it.
        FloatView.getInstance().show();
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.show(getFragmentManager(), "userCenter");
        settle();
        print("user centre: float view showing after open=" + FloatView.getInstance().isShowing());
        GridView grid = (GridView) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
        print("user centre: grid" + entries(grid));
        // Every entry except 账户 is tapped. That entry is tapped last, to reach the account dialog
        // and its logout.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(RUtils.addRInfo("id", "tv_name"))).getText().toString();
            if (name.equals("账户")) continue;
            // The tap is performed with a null view, the entry's position as both position and id.
            grid.performItemClick(null, i, i);
            settle();
            // getNextStartedActivity consumes the intent it returns. Each tap's started activity,
            // if any, is read once, and null means the tap started none.
            android.content.Intent started = org.robolectric.Shadows.shadowOf(this).getNextStartedActivity();
            print("user centre: tapped " + name + (started == null ? "" : ", started " + started.getComponent().getShortClassName()
                    + " url=" + started.getStringExtra("url")));
        }
        printFragments("user centre");
        // Both red-dot events are posted and then settled, so the second grid listing shows
        // whether the entries picked them up.
        EventBus.getDefault().post(new CustomRedDotEvent(true));
        EventBus.getDefault().post(new MsgRedDotEvent(true));
        settle();
        print("user centre: after red-dot events grid" + entries(grid));
        // Clearing first makes awaitRequests(1) wait for the request this event causes, not an
        // earlier one.
        StubServer.clear();
        StubServer.unreadNotices = 3;
        // A read flag of "0" marks something unread. The stub is primed with 3 unread notices for
        // whatever request follows.
        EventBus.getDefault().post(new RedPointShowEvent("0"));
        awaitRequests(1);
        printReceived("user centre");
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((TextView) grid.getAdapter().getView(i, null, grid).findViewById(RUtils.addRInfo("id", "tv_name")))
                    .getText().toString().equals("账户")) grid.performItemClick(null, i, i);
        settle();
        // This lookup needs the 账户 tap to have added a fragment under the tag accountDialog.
        Fragment account = getFragmentManager().findFragmentByTag("accountDialog");
        print("user centre: account dialog shows " + ((TextView) account.getView().findViewById(
                RUtils.addRInfo("id", "fendatro_account_name"))).getText());
        ((Button) account.getView().findViewById(RUtils.addRInfo("id", "fendatro_account_logout"))).performClick();
        settle();
        // The state after logout: the SDK's user, whether the first user centre is still added,
        // and the float view's visibility and red dot.
        print("user centre: after logout user=" + SDK.getInstance().getUser() + " user centre open="
                + dialog.isAdded() + " float view showing=" + FloatView.getInstance().isShowing()
                + " red dot=" + FloatView.getInstance().isRedDot());
        print("user centre: injectIsParams -> " + UserCenterDialog.injectIsParams(BaseInfo.activity_url));
        // The logout cleared the user, so one is set again before opening a second user centre
        // under a new tag. This one is dismissed without logging out, for comparison with the
        // logout path.
        SDK.getInstance().setUser(new LoginInfo("1001", "player", "pw", "tok"));
        dialog = new UserCenterDialog();
        dialog.show(getFragmentManager(), "userCenter2");
        settle();
        dialog.dismiss();
        settle();
        print("user centre: closed without logout -> float view showing=" + FloatView.getInstance().isShowing());
        // The requests this part left behind are cleared, so later request counts start from zero.
        StubServer.clear();
    }

    /** The login dialog's page: its class, title image, corner buttons and main button. */
    String page(LoginDialog dialog) {
        // The result is one line: the class of the current page, then "title=" and the title
        // drawable's resource name, then each corner and main button as [text] or [hidden], then
        // the account field's text when the page has one.
        View root = dialog.getView();
        ViewGroup pages = (ViewGroup) root.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_logincontrol"));
        ImageView title = (ImageView) root.findViewById(RUtils.addRInfo("id", "fendatro_tv_login_title"));
        StringBuilder line = new StringBuilder(pages.getChildCount() == 0 ? "(none)"
                : pages.getChildAt(0).getClass().getSimpleName());
        // Robolectric records which resource id a drawable was loaded from, and
        // getResourceEntryName turns that id into its resource name.
        line.append(" title=").append(getResources().getResourceEntryName(
                org.robolectric.Shadows.shadowOf(title.getDrawable()).getCreatedFromResId()));
        for (String id : new String[]{"fendatro_tv_registeraccount", "fendatro_tv_phonelogin", "fendatro_btn_login_account"}) {
            TextView button = (TextView) root.findViewById(RUtils.addRInfo("id", id));
            line.append(" [").append(button.getVisibility() == View.VISIBLE ? button.getText() : "hidden").append(']');
        }
        if (pages.getChildCount() > 0 && pages.getChildAt(0).findViewById(RUtils.addRInfo("id", "fendatro_et_account")) != null)
            line.append(" account=").append(((TextView) pages.getChildAt(0).findViewById(
                    RUtils.addRInfo("id", "fendatro_et_account"))).getText());
        return line.toString();
    }

    void tap(LoginDialog dialog, String id) {
        // The click is followed by settle, so the page change or dialog it causes is in place
        // before the caller inspects it.
        dialog.getView().findViewById(RUtils.addRInfo("id", id)).performClick();
        settle();
    }

    /** The login dialog, its pages, links, events and the announcement history. */
    public void login() throws Exception {
        // The agreement address is taken from the fendatro.server system property, with a local
        // default. The WebViewDialog it opens is later found under that address as its tag.
        BaseInfo.only_agreement = System.getProperty("fendatro.server", "http://127.0.0.1:18080") + "/agreement";
        LoginDialog dialog = new LoginDialog();
        dialog.show(getFragmentManager(), "login");
        settle();
        print("login: opens on " + page(dialog));
        // With the agreement box unticked, the main button leaves a toast, and the latest toast's
        // text is printed.
        tap(dialog, "fendatro_btn_login_account");
        print("login: main button, box unticked -> toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The right corner button is tapped twice, so the output shows the page it switches to and
        // the page it switches back to.
        tap(dialog, "fendatro_tv_phonelogin");
        print("login: right button -> " + page(dialog));
        tap(dialog, "fendatro_tv_phonelogin");
        print("login: right button -> " + page(dialog));
        tap(dialog, "fendatro_login_forget_password");
        printFragments("login: forget password ->");
        ((ViewGroup) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_atv_accept_agreement")))
                .getChildAt(0).performClick();
        settle();
        print("login: agreement link -> WebViewDialog "
                + getFragmentManager().findFragmentByTag(BaseInfo.only_agreement).getClass().getSimpleName()
                + " for " + BaseInfo.only_agreement);
        // Per LoginEvent, code 2 swaps in the phone login page and code 1 closes the dialog. Both
        // are posted on the bus and then settled.
        EventBus.getDefault().post(new LoginEvent(2));
        settle();
        print("login: LoginEvent(2) -> toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + ", page " + page(dialog));
        EventBus.getDefault().post(new LoginEvent(1));
        settle();
        print("login: LoginEvent(1) -> dialog open=" + dialog.isAdded());

        // Caching an account makes the next dialog open on the fast login page, and the switch
        // button leaves it for the account page.
        LoginInfoUtils.saveLoginInfo(new LoginInfo("1001", "player", "pw", "tok"));
        dialog = new LoginDialog();
        dialog.show(getFragmentManager(), "login2");
        settle();
        print("login: with a cached account opens on " + page(dialog));
        tap(dialog, "fendatro_fast_login_switch");
        print("login: switch account -> " + page(dialog));
        dialog.dismiss();

        LoginDialog.HistoryAnnouncementFragment history = new LoginDialog.HistoryAnnouncementFragment();
        // commitNow adds the fragment at once, so its view and list exist when read below.
        getFragmentManager().beginTransaction().add(history, "history").commitNow();
        settle();
        ListView list = (ListView) history.getView().findViewById(RUtils.addRInfo("id", "fendatro_lv_history_announcement"));
        print("login: announcement history lists " + list.getAdapter().getCount() + " announcements");
        // The backend logins run after the dialog checks. The cached account saved above still
        // stands when they start.
        loginPages();
    }

    /**
     * Only the text is set, with no settle. The tap that follows settles.
     */
    void fill(LoginDialog dialog, String id, String text) {
        ((TextView) dialog.getView().findViewById(RUtils.addRInfo("id", id))).setText(text);
    }

    /** Ticks the agreement box, presses the main button and waits for the backend's answer. */
    void submit(LoginDialog dialog) throws InterruptedException {
        ((android.widget.CheckBox) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"))).setChecked(true);
        // The click only starts the login. The wait lets the backend's answer arrive.
        tap(dialog, "fendatro_btn_login_account");
        // This counts every request since the last clear, so callers clear first for it to wait
        // for this submit's request.
        awaitRequests(1);
    }

    /**
     * Waits for the server to get count requests, prints the user, whether the dialog closed and
     * what the server got (for the heartbeat: the report type, user id and queued events), then
     * logs out.
     */
    void loggedIn(String how, LoginDialog dialog, int count) throws InterruptedException {
        // The count is the total since the last clear, and includes the login request itself.
        awaitRequests(count);
        // This expects the login to have set a user. The lines below read its id, name and token.
        LoginInfo user = SDK.getInstance().getUser();
        print("login: " + how + " -> user " + user.getUserID() + " " + user.getUsername() + " token=" + user.getToken()
                + ", dialog open=" + dialog.isAdded());
        // Requests that carry a "do" parameter print in full. Others are shortened to their path
        // and their type, uid and events parameters.
        for (StubServer.Request r : StubServer.received())
            print("login: server got " + (r.params.containsKey("do") ? r.toString() : r.path + " type="
                    + r.params.get("type") + " uid=" + r.params.get("uid") + " events=" + r.params.get("events")));
        StubServer.clear();
        // Logging out and clearing leaves the next login part with no user and an empty request
        // count.
        com.fendatro.sdk.API.getInstance().logout(this);
        awaitRequests(1);
        StubServer.clear();
    }

    LoginDialog openLogin(String tag) {
        // Each dialog gets its own tag, so one that has not closed does not clash with the next.
        LoginDialog dialog = new LoginDialog();
        dialog.show(getFragmentManager(), tag);
        settle();
        return dialog;
    }

    /** The login pages log in through the backend: register, account, fast and phone login. */
    void loginPages() throws Exception {
        // Clearing first makes the counts below start from the requests of these logins alone.
        StubServer.clear();
        LoginDialog dialog = openLogin("register");
        // The cached account makes the dialog open on fast login, so it is switched away before
        // the register page is chosen.
        tap(dialog, "fendatro_fast_login_switch");
        tap(dialog, "fendatro_tv_registeraccount");
        fill(dialog, "fendatro_et_register_account", "newplayer");
        fill(dialog, "fendatro_et_register_password", "secret");
        submit(dialog);
        // Kept logged in until the first heartbeat, which carries the dialog's page and close reports.
        loggedIn("register", dialog, 6);

        // The account page is submitted first with a wrong password and then with the right one.
        dialog = openLogin("account");
        tap(dialog, "fendatro_fast_login_switch");
        print("login: account page " + page(dialog));
        fill(dialog, "fendatro_et_password", "wrong");
        submit(dialog);
        print("login: wrong password -> toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + ", user=" + SDK.getInstance().getUser() + ", dialog open=" + dialog.isAdded());
        // The failed attempt's requests are printed and cleared, so loggedIn's count of 4 covers
        // only the retry.
        printReceived("login");
        fill(dialog, "fendatro_et_password", "secret");
        submit(dialog);
        loggedIn("account login", dialog, 4);

        // No switch is tapped here: the cached account opens the fast login page, whose enter
        // button logs in.
        dialog = openLogin("fast");
        print("login: fast login page shows " + ((TextView) dialog.getView().findViewById(
                RUtils.addRInfo("id", "fendatro_fast_login_name"))).getText());
        tap(dialog, "fendatro_fast_login_enter");
        awaitRequests(1);
        loggedIn("fast login", dialog, 4);

        dialog = openLogin("phone");
        tap(dialog, "fendatro_fast_login_switch");
        tap(dialog, "fendatro_tv_phonelogin");
        fill(dialog, "fendatro_et_phone", "13800000000");
        // Sending the code makes one request, and the stub keeps the code for this phone number.
        // The code is read back from the stub and typed in.
        tap(dialog, "fendatro_btn_send_code");
        awaitRequests(1);
        print("login: send_code -> the stub's SMS code " + StubServer.code("13800000000"));
        // Clearing the send-code request keeps it out of the phone login's count of 4.
        printReceived("login");
        fill(dialog, "fendatro_et_code", StubServer.code("13800000000"));
        submit(dialog);
        loggedIn("phone login", dialog, 4);
    }
}
