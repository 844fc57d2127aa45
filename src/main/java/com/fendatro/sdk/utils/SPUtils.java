/*
 * Keeps small values in the SDK's private preferences; the default's type chooses how a value is
 * stored and read.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each value goes into one shared private preferences file, so keys must be unique across callers;
 * LoginInfoUtils keeps its account list here as a JSON string.
 */
public class SPUtils {
    private static final String FILE_NAME = "fendatro_sp";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but the new value can be read at once from the
        // same preferences.
        editor.apply();
    }

    /**
     * The default must have the same type the value was put with, since SharedPreferences throws
     * ClassCastException when a Boolean or Integer key is read as another type.
     */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        return sp.getString(key, String.valueOf(defValue));
    }
}
