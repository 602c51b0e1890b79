/*
 * Forwards toast calls to the utilcode library's ToastUtils; showShort and showToast both show a
 * short toast, and showLong and longToast both show a long one.
 */
package com.elsania.common.util;

public class ToastUtils {

    public static void showShort(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    public static void showShort(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    public static void showLong(String msg) {
        com.blankj.utilcode.util.ToastUtils.showLong(msg);
    }

    public static void longToast(String msg) {
        com.blankj.utilcode.util.ToastUtils.showLong(msg);
    }

    public static void showToast(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
