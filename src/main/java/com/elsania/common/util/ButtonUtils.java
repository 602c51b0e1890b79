/*
 * App-wide click debounce: a call within 500 ms of the last accepted call returns true and leaves
 * the timer unchanged.
 */
package com.elsania.common.util;

public class ButtonUtils {
    private static final long DIFF = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
