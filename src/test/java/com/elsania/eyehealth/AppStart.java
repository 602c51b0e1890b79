package com.elsania.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host, Robolectric (run by the README's start command, not by the test suite):
 *   -Dstate=FILE     the stored state (JSON, keys as in the README)
 *   -Dscreen=NAME    diopter | bio | moting
 *   -Dextras=K=V,..  int intent extras (e.g. DIOPTER_EYE_TEST_KEY=1,saveType=0)
 *   -Dwait=SECONDS   keep the screen open this long (device posts to the app's servers meanwhile), then print again
 *   -Dclick=ID,..    then click these views (id names, e.g. btn_commit), wait 3 s for the server's answers, print again
 * Prints what the screen shows: each visible text with its view id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "diopter");
        Class<? extends Activity> clazz = "bio".equals(screen) ? com.elsania.eyehealth.other.BioMeasureActivity.class
                : "moting".equals(screen) ? com.elsania.eyehealth.diopter.DiopterMoTingActivity.class
                : com.elsania.eyehealth.diopter.DiopterScreenActivity.class;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), clazz);
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), Integer.parseInt(extra.substring(extra.indexOf('=') + 1)));
            }
        }
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        ShadowLooper.idleMainLooper();
        print(activity);
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("wait", "0"));
        if (end > System.currentTimeMillis()) {
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("---- after " + System.getProperty("wait") + " s");
            print(activity);
        }
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            for (String name : click.split(",")) {
                activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
                ShadowLooper.idleMainLooper();
            }
            for (int i = 0; i < 30; i++) { // the server's answers meanwhile
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("---- after click " + click + (activity.isFinishing() ? " (screen closed)" : ""));
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
