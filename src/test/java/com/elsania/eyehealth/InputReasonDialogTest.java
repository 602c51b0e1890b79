/*
 * Checks the reason dialog under Robolectric. A confirm click with nothing chosen calls no
 * callback and shows the empty-data toast. Choosing the spinner's third item and confirming passes
 * that item's text to the callback and closes the dialog.
 */
package com.elsania.eyehealth;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsania.eyehealth.common.widget.InputReasonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The missing-eye reason dialog hands the chosen reason on, and refuses to go on with none. */
@RunWith(RobolectricTestRunner.class)
public class InputReasonDialogTest {
    @Test
    public void handsOnTheChosenReasonAndRefusesNone() {
        List<String> reasons = new ArrayList<>();
        // The callback is reasons::add, so the list records each reason handed on, and an empty
        // list shows that confirm did not get through.
        InputReasonDialog dialog = new InputReasonDialog(RuntimeEnvironment.getApplication(), reasons::add);
        View ensure = dialog.findViewById(R.id.btnEnsure);

        ensure.performClick();
        assertTrue(reasons.isEmpty());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reminder_empty_data), toast.getText().toString());

        dialog.show();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        // Lets the main looper run queued work, such as the spinner's selection callback, before
        // the confirm click reads the choice.
        ShadowLooper.idleMainLooper();
        ensure.performClick();
        assertEquals("外伤", reasons.get(0));
        assertTrue(!dialog.isShowing());
    }
}
