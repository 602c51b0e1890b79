/*
 * Formats the current time as text.
 */
package com.elsania.eyehealth.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonDateUtil {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat on each call avoids sharing an instance of that non-thread-safe
        // class.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
