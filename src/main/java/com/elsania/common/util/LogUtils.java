/*
 * Thin wrappers that send debug and error messages to Logcat under a single fixed tag.
 */
package com.elsania.common.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "eyehealth";
    public static final StringBuilder LOG_TXT = new StringBuilder();

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
