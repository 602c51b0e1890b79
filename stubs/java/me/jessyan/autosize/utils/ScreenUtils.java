/*
 * Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.ScreenUtils (me.jessyan:autosize is not
 * served by any registry). Only the two members the app calls.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private ScreenUtils() {
    }

    /** {width, height} in pixels, from the display metrics. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The system's status_bar_height dimen in pixels, 0 if it has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
