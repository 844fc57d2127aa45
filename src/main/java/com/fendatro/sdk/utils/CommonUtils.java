/*
 * Reads the application's manifest meta-data (strings, switches, agent and site ids) and its
 * version name. A missing key gives "" or the default.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtils {

    /**
     * Returns null both for a missing key and for a failed lookup, so callers cannot tell the two
     * apart; each public getter turns null into its default.
     */
    private static Object getMateData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An application with no meta-data at all has a null bundle, which is treated like a
            // missing key.
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = getMateData(context, key);
        // Any stored type becomes text; for example, integer meta-data 42 gives "42".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return getBooleanFromMateData(context, key, false);
    }

    public static boolean getBooleanFromMateData(Context context, String key, boolean defValue) {
        Object value = getMateData(context, key);
        // parseBoolean is true only for "true", ignoring case; a present key holding "1" or "yes"
        // gives false, not defValue.
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static String getAgentId(Context context) {
        return getStringFromMateData(context, "FENDATRO_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return getStringFromMateData(context, "FENDATRO_SITE_ID");
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A failed package lookup gives "" instead of throwing.
            return "";
        }
    }
}
