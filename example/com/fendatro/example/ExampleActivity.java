/*
 * The example host game: an Activity that does the host's part, calls the SDK for each job and
 * prints what comes back.
 */
package com.fendatro.example;

import android.app.Activity;
import android.os.Bundle;

import com.fendatro.SDK;
import com.netease.htprotect.necrash.CrashFileCleaner;
import com.netease.htprotect.necrash.CrashReporter;
import com.netease.htprotect.necrash.NativeFileCleaner;
import com.netease.htprotect.necrash.NecrashInfo;
import com.netease.htprotect.necrash.TextFileReader;
import com.netease.htprotect.necrash.nis.report.nativecrash.NativeCrashReporter;
import com.netease.htprotect.util.TaskExecutor;

import java.io.File;
import java.io.FileWriter;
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
