/*
 * The SDK's log, written to the Android log under the tag "fendatro" or a given one.
 */
package com.fendatro.sdk.log;

public class Log {
    private static final String TAG = "fendatro";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
