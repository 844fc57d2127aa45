/*
 * The example host game: an Activity that does the host's part, calls the SDK for each job and
 * prints what comes back.
 */
package com.fendatro.example;

import android.app.Activity;
import android.os.Bundle;

import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.logreport.heartbeat.GameParam;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.status.BaseInfo;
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
        SDK.getInstance().init(this, (code, msg) -> print("host got result " + code + " " + msg));
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Runs the main looper until the stub server has received count requests, or 10 s pass. */
    public static void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && StubServer.received().size() < count; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static void printReceived(String job) {
        for (StubServer.Request request : StubServer.received()) print(job + ": server got " + request);
        StubServer.clear();
    }

    /** Jobs 1 and 2: the heartbeat reports, through LogReportUtils as the SDK calls them. */
    public void heartbeat() throws Exception {
        LogReportUtils reports = LogReportUtils.getDefault();
        reports.setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(Activity activity, HeartCallbackWraper result) {
                print("job 1: observer got type " + result.getType() + " " + result.getData());
            }

            @Override
            public void onJustOnline() {
                print("job 1: observer got justOnline");
            }
        });
        reports.initLogReport(getApplication());
        reports.onCreateReport(this);
        print("job 2: game params " + new GameParam().getGameParams());
        BaseInfo.use_check_info = "1";
        Map<String, Object> settings = new HashMap<>();
        settings.put("heart_time", 1);
        settings.put("use_heart", 1);
        reports.setData(settings);
        reports.onLoginReport(new LoginReturn(new LoginReturn.Info("1001", "player", new LoginReturn.Fcm(1))),
                "LOGIN_BY_ACCOUNT");
        reports.onReportRightNow("10", "right-now");
        reports.onReportInterval("20", "interval");
        awaitRequests(8);
        reports.retSetUrl();
        reports.onLogoutReport();
        awaitRequests(10);
        printReceived("job 1");
    }

    /** Job 3: the anti-cheat report; the stub server answers the "logout" action. */
    public void antiCheat() throws Exception {
        SDK.getInstance().setUser(new LoginInfo("1001", "player", "pw", "tok"));
        StubServer.yidunAction = "logout";
        LogReportUtils reports = LogReportUtils.getDefault();
        reports.onRegisterReport(this, "LOGIN_BY_PHONE_CODE");
        reports.submitExtendData(this, new UserExtraData(3, "r1", "Hero", "7", "S7", "10"));
        reports.submitExtendData(this, new UserExtraData(2, "r1", "Hero", "7", "S7", "10"));
        awaitRequests(2);
        reports.submitExtendData(this, new UserExtraData(5, "r1", "Hero", "7", "S7", "10"));
        printReceived("job 3");
        for (String call : HTProtect.calls) print("job 3: HTProtect got " + call);
    }

    /** Job 6: the crash-file helpers. */
    public void crashHelpers() throws Exception {
        File crash = new File(getCacheDir(), "java.crash");
        File dump = new File(getCacheDir(), "native.dmp");
        try (FileWriter w = new FileWriter(crash)) {
            w.write("java crash\r\nline two");
        }
        dump.createNewFile();
        print("job 6: readFile -> " + TextFileReader.readFile(crash.getPath()).replace("\n", "\\n"));
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("r1");
        new NativeFileCleaner(new NativeCrashReporter(), dump.getPath()).cleanup("r2");
        new CrashFileCleaner(new CrashReporter(), crash.getPath()).cleanup("r3");
        print("job 6: after cleanup crash exists=" + crash.exists() + " dump exists=" + dump.exists());
        print("job 6: appName=" + NecrashInfo.getAppName(this) + " uuid=" + NecrashInfo.getUuid(this)
                + " again=" + NecrashInfo.getUuid(this) + " sandboxUid=" + NecrashInfo.isSandboxUid()
                + " nativeLibraryDir=" + NecrashInfo.getNativeLibraryDir(this));
        CountDownLatch done = new CountDownLatch(1);
        new TaskExecutor().execute(() -> {
            print("job 6: task ran on " + Thread.currentThread().getName());
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
    }
}
