/*
 * The reporter's logger: writes info lines to the Android log under one tag.
 */
package com.fendatro.reporter.util;

import android.app.Application;
import android.util.Log;

public class Logger {
    private static final String TAG = "FendatroReporter";
    private static volatile String prefix = "";

    public static void init(Application application) {
        prefix = application == null ? "" : "[" + application.getPackageName() + "] ";
    }

    public static void i(String msg) {
        Log.i(TAG, prefix + msg);
    }
}
