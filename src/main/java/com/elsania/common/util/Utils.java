/*
 * Exposes the application context held by the utilcode library, and rounds numeric values to a
 * fixed number of decimals as text.
 */
package com.elsania.common.util;

import android.app.Application;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /** 保留 digits 位小数（四舍五入）；空值或非数字返回 "" */
    public static String formatDecimal(int digits, Object value) {
        if (value == null) {
            return "";
        }
        // Trimming lets padded text such as " 1.5 " parse, and String.valueOf turns a Double such
        // as 0.1 into "0.1", which parses exactly.
        String text = String.valueOf(value).trim();
        if (text.isEmpty()) {
            return "";
        }
        try {
            // Example: digits 2 and 2.345 give "2.35".
            return new BigDecimal(text).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
