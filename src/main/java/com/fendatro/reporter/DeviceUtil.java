/*
 * Device and app attribute readers used for the report parameters. Every reader catches its own
 * errors and returns "" (or 0 for getCpuCount's impossible case) when a value is unavailable.
 */
package com.fendatro.reporter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.fendatro.reporter.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * Most readers fetch the Application through app(), so until Reporter.init has stored one they log
 * through fail and return "". getOs, getCpuHardWare, getCpuCount and getCpuMaxFrequency do not
 * need it.
 */
public class DeviceUtil {
    /**
     * Name of the SharedPreferences file that holds the "uuid" key. If it is renamed, getUUID no
     * longer finds the stored id and writes a new one.
     */
    private static final String PREFS = "fendatro_reporter";

    public static String getOs() {
        return "android";
    }

    /**
     * Returns "" both when the package info cannot be read and when versionName is null.
     */
    public static String getAppVersionName() {
        PackageInfo pi = packageInfo();
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static String getAppName(Application app) {
        try {
            return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        } catch (Exception e) {
            return fail("appName", e);
        }
    }

    /**
     * On API 28 and later getLongVersionCode puts versionCodeMajor in the high 32 bits. Below 28
     * only the int versionCode exists. With no major code, versionCode 42 gives "42" on either
     * path.
     */
    public static String getAppVersionCode() {
        PackageInfo pi = packageInfo();
        if (pi == null) return "";
        return String.valueOf(Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode);
    }

    /**
     * nz turns a null Build field into "", which keeps every report value non-null.
     */
    public static String getDeviceBrand() {
        return nz(Build.BRAND);
    }

    public static String getDeviceModel() {
        return nz(Build.MODEL);
    }

    public static String getSystemVersion() {
        return nz(Build.VERSION.RELEASE);
    }

    /**
     * The checks run in order, so a network with both Wi-Fi and cellular transports reports
     * "wifi". A null capabilities object gives "none". An exception, such as one from calling
     * before init, gives "" instead.
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nc == null) return "none";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
            return "other";
        } catch (Exception e) {
            return fail("netType", e);
        }
    }

    /** A random id generated once and kept in SharedPreferences. */
    public static synchronized String getUUID() {
        // synchronized so that two first calls cannot each create and store a different id. A
        // stored empty string counts as missing and is replaced. apply() writes to disk later, but
        // the in-memory value is returned at once.
        try {
            SharedPreferences sp = app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = sp.getString("uuid", null);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("uuid", id).apply();
            }
            return id;
        } catch (Exception e) {
            return fail("uuid", e);
        }
    }

    /** Total memory in bytes. */
    public static String getMemory() {
        // totalMem is a byte count returned as a decimal string, not a formatted size.
        try {
            ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return String.valueOf(mi.totalMem);
        } catch (Exception e) {
            return fail("memory", e);
        }
    }

    public static String getCpuHardWare() {
        // Takes the first line that starts with "Hardware" and contains a colon. It returns what
        // follows the first colon, trimmed, so "Hardware\t: abc" gives "abc". If no such line
        // exists the loop ends and the method returns "".
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = r.readLine()) != null; ) {
                int i = line.indexOf(':');
                if (line.startsWith("Hardware") && i >= 0) return line.substring(i + 1).trim();
            }
        } catch (Exception ignored) {
            // Missing or unreadable: fall through to "".
        }
        return "";
    }

    /**
     * Has no try block. The JVM guarantees availableProcessors is at least 1, and it can be lower
     * than the physical core count when some cores are offline.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Maximum frequency of cpu0 in kHz, as the kernel reports it. */
    public static String getCpuMaxFrequency() {
        // Reads only the first line and keeps it as text. An empty file gives "". The
        // try-with-resources closes the reader on every path.
        try (BufferedReader r = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = r.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception ignored) {
            return "";
        }
    }

    /** Total bytes of the data partition. */
    public static String getDiskSize() {
        try {
            // StatFs is built fresh on each call, so the figure is current at the time of the
            // call.
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        } catch (Exception e) {
            return fail("diskSize", e);
        }
    }

    /** Available bytes of the data partition. */
    public static String getRemainDiskSize() {
        try {
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
        } catch (Exception e) {
            return fail("remainDiskSize", e);
        }
    }

    /** Width x height in pixels. */
    public static String getResolution() {
        // The metrics come from the application's resources, so width and height follow the
        // current configuration. For example, they can read 1080x2340 in portrait and 2340x1080 in
        // landscape.
        try {
            DisplayMetrics dm = app().getResources().getDisplayMetrics();
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception e) {
            return fail("resolution", e);
        }
    }

    /**
     * Shared by getAppVersionName and getAppVersionCode. It logs and returns null on any failure,
     * and both callers turn that null into "".
     */
    private static PackageInfo packageInfo() {
        try {
            Application app = app();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            fail("packageInfo", e);
            return null;
        }
    }

    /**
     * Throwing here is how an uninitialized reporter reaches each caller's catch block and becomes
     * "".
     */
    private static Application app() {
        Application app = TaskMaker.getInstance().getApplication();
        if (app == null) throw new IllegalStateException("Reporter not initialized");
        return app;
    }

    /**
     * Logs and returns "", so a catch block can return its result directly.
     */
    private static String fail(String what, Exception e) {
        Logger.i("DeviceUtil " + what + " failed: " + e);
        return "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
