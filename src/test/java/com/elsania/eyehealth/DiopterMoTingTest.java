/*
 * Checks the MoTing refraction screen against a stub server. setUp fills a state holding a student
 * and a device number, opens the screen with saveType 1, and posts one reading per eye on EventBus
 * as the device server would. One test types the left cylinder into the input dialog and commits,
 * then reads the form sent to the refraction endpoint; the other clears the data and checks that
 * commit is refused and that back leaves without any request.
 */
package com.elsania.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.eyehealth.diopter.DiopterMoTingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import static com.elsania.eyehealth.ServerStub.click;
import static com.elsania.eyehealth.ServerStub.toast;
import static com.elsania.eyehealth.ServerStub.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The MoTing screen fills from the device's reading, takes a typed astigmatism value and commits. */
@RunWith(RobolectricTestRunner.class)
public class DiopterMoTingTest {
    ServerStub stub;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        stub = new ServerStub();
        stub.state("{\"link_style\":1,\"direct_style\":1,\"machine\":\"万灵验光仪\",\"device_type\":\"M-01\",\"is_submit\":1,"
                + "\"student\":{\"idCard\":\"S201\"},\"student_local\":{\"cardNo\":\"S201\",\"studentName\":\"王五\"}}");
        // The saveType extra comes back on the commit request as the saveType header.
        activity = Robolectric.buildActivity(DiopterMoTingActivity.class, new Intent().putExtra("saveType", 1)).setup().get();
        // the reading as the device HTTP server (Wanling) posts it
        OrEyes right = new OrEyes();
        right.setOr_s("-1.25");
        right.setOr_c("-0.50");
        right.setOr_a("175");
        OlEyes left = new OlEyes();
        left.setOl_s("-0.75");
        // The left cylinder is empty, so the test supplies it through the typed astigmatism
        // dialog.
        left.setOl_c("");
        left.setOl_a("0");
        EyeResultBean bean = new EyeResultBean();
        bean.setOrEyesMap(Collections.singletonMap(0, right));
        bean.setOlEyesMap(Collections.singletonMap(0, left));
        bean.setPd("62");
        EventBus.getDefault().post(bean);
        // Idling the main looper delivers the EventBus post to the screen before any test runs.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    @Test
    public void typedAstigmatismAndReadingAreCommitted() throws Exception {
        click(activity, R.id.tv_left_eye_ast_d_value);
        EditText input = ServerStub.dialog().findViewById(R.id.et_input_content);
        input.setText("-0.25");
        ServerStub.dialog().findViewById(R.id.btn_input_confirm).performClick();
        click(activity, R.id.btn_commit);
        RecordedRequest request = stub.take("/v3/admin/screening/dioptricInfo");
        assertEquals("1", request.getHeader("saveType"));
        String form = request.getBody().readUtf8();
        // Right SE -1.25 + (-0.50 / 2) = -1.5; left -0.75 + (-0.25 / 2) = -0.875, sent as -0.88,
        // which shows the typed -0.25 is used as the left cylinder.
        for (String field : new String[]{"cardNo=S201", "oneRightDs=-1.25", "oneRightDc=-0.5", "oneRightAxis=175.0",
                "oneRightSe=-1.5", "oneLeftDs=-0.75", "oneLeftDc=-0.25", "oneLeftSe=-0.88", "pupillaryDistance=62.0",
                "spotCheckFlag=1", "oneDevicenameNo=M-01"}) {
            assertTrue(field + " in " + form, form.contains(field));
        }
        until(activity::isFinishing);
    }

    @Test
    public void clearedScreenCommitsNothingAndLeavesWithoutAsking() throws Exception {
        click(activity, R.id.title_tv_clear_data);
        click(activity, R.id.btn_commit);
        // With no data, commit only shows the reminder toast and the screen stays open.
        assertEquals(activity.getString(R.string.remind_please_check_data), toast());
        assertFalse(activity.isFinishing());
        click(activity, R.id.title_rl_icon_back);
        // Back leaves at once, with no confirmation dialog in between.
        assertTrue(activity.isFinishing());
        assertEquals(0, stub.server.getRequestCount());
    }
}
