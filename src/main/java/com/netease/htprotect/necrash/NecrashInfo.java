/*
 * Collects device and app facts for crash reports: supported ABIs, app label, native library
 * directory and whether the process uid is in a high app-id range. It also keeps a per-install
 * UUID and a user id in the private "necrash_info" preferences. getUuid reads the stored UUID
 * first and creates and saves a new one only when none is stored. Every method that catches an
 * exception returns an empty string or does nothing rather than throw.
 */
package com.netease.htprotect.necrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.UUID;

public final class NecrashInfo {

    private static String getSupportedAbis() {
        // API 21 and later give the full ABI list; older releases only have the primary and an
        // optional second ABI, joined like "armeabi-v7a,armeabi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        } else {
            String abi = Build.CPU_ABI;
            String abi2 = Build.CPU_ABI2;
            if (TextUtils.isEmpty(abi2)) {
                return abi;
            }
            return abi + "," + abi2;
        }
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageItemInfo info = context.getApplicationInfo();
            if (info != null) {
                // Any failure while loading the label leaves appName as "".
                appName = info.loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }
        return appName;
    }

    /**
     * A non-empty stored UUID is returned as is; if the preferences cannot be opened, the result
     * is "" and nothing is generated.
     */
    public static String getUuid(Context context) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = context.getSharedPreferences("necrash_info", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("uuid")) {
                String uuid = sharedPreferences.getString("uuid", "");
                if (!TextUtils.isEmpty(uuid)) {
                    return uuid;
                }
            }
        } catch (Exception ignored) {
            return "";
        }
        // Reached only when no usable UUID is stored: a random one is made and saved with apply,
        // which writes to disk asynchronously, so later calls in this process read it back.
        String uuid = UUID.randomUUID().toString();
        try {
            sharedPreferences.edit().putString("uuid", uuid).apply();
        } catch (Exception ignored) {
            return "";
        }
        return uuid;
    }

    private static void saveUuid(Context context, String uuid) {
        try {
            context.getSharedPreferences("necrash_info", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
        } catch (Exception ignored) {
        }
    }

    private static void saveUserId(Context context, String userid) {
        try {
            context.getSharedPreferences("necrash_info", Context.MODE_PRIVATE).edit().putString("userid", userid).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes the uid modulo 100000 and checks whether it falls in 90000–99999, written as two
     * adjoining ranges; e.g. uid 1099123 gives 99123 and returns true.
     */
    public static boolean isSandboxUid() {
        int normalizedUid = Process.myUid() % 100000;
        return normalizedUid >= 99000 && normalizedUid <= 99999 ||
                normalizedUid >= 90000 && normalizedUid <= 98999;
    }

    /**
     * Returns "" if reading the application info throws.
     */
    public static String getNativeLibraryDir(Context context) {
        String nativeLibraryDir = "";
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            nativeLibraryDir = applicationInfo.nativeLibraryDir;
        } catch (Exception ignored) {
        }
        return nativeLibraryDir;
    }
}
