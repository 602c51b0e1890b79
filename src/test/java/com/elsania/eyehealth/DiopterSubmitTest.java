/*
 * Drives submission from the refraction screen against a MockWebServer whose dispatcher records
 * each request body by path and answers from a per-path table, with a success code as the default.
 * Each test fills the state with state() and opens the screen with open(). It then supplies
 * readings either as an EventBus post built by wanling() or straight to the presenter with feed()
 * and readings(), taps submit through submit(), and works through the dialogs by view id or by
 * text. Results are read back from the recorded bodies, from the local student_screen_info table
 * and from the student's diopter try count, both of which setUp resets.
 */
package com.elsania.eyehealth;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elsania.common.util.ButtonUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.db.DBCenter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.diopter.mvp.DiopterScreenPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Submitting refraction from the refraction screen, and the simulated-eye check. */
@RunWith(RobolectricTestRunner.class)
public class DiopterSubmitTest {
    static final String DIOPTRIC = "/v3/admin/screening/dioptricInfo";
    MockWebServer server = new MockWebServer();
    /** path -> bodies received (form bodies URL-decoded) */
    final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /**
     * Answer bodies keyed by path; a path missing from the table gets the default success reply.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * The screen currently open, destroyed by close() before another opens and after each test.
     */
    ActivityController<DiopterScreenActivity> opened;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Bodies are URL-decoded before storing so assertions can look for values as
                    // typed; URLDecoder also turns a plus sign into a space and rejects a stray
                    // percent sign, which applies to JSON bodies too.
                    String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
                    received.computeIfAbsent(request.getPath(), k -> new CopyOnWriteArrayList<>()).add(body);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                String answer = answers.get(request.getPath());
                return new MockResponse().setBody(answer != null ? answer : "{\"resultCode\":1,\"message\":\"ok\"}");
            }
        });
        server.start();
        // Right naked vision 5.0 and left 4.8 come from this reply, and the spread tests below
        // depend on them.
        answers.put("/v3/admin/screening/getScreeningInfo",
                "{\"resultCode\":1,\"data\":{\"screeningPlanInfo\":{\"glasses\":0,\"nakedVisionRight\":5.0,\"nakedVisionLeft\":4.8}}}");
        // Clearing saved screen rows and the diopter count for S001 keeps results and try counts
        // from carrying over between tests.
        DBCenter.getInstance().getWritableDatabase().delete("student_screen_info", null, null);
        DBCenter.getInstance().clearDiopterCount("S001");
    }

    @After
    public void tearDown() throws Exception {
        close();
        server.shutdown();
    }

    void state(boolean needCheckAll) {
        // server_url points the app at the mock server, and needCheckAll is stored as
        // need_check_all_style.
        JsonObject state = new JsonParser().parse("{\"link_style\":2,\"device_type\":\"D-01\",\"is_submit\":1,\"student\":"
                + ScreensTest.STUDENT + "}").getAsJsonObject();
        state.addProperty("machine", string(R.string.machine_wanling));
        state.addProperty("need_check_all_style", needCheckAll);
        state.addProperty("server_url", server.url("/").toString());
        StartApp.fillState(state);
    }

    /** Destroying unregisters the screen from EventBus, so device posts reach only the open one. */
    void close() {
        if (opened != null) {
            opened.destroy();
        }
    }

    DiopterScreenActivity open(int eyeTest) {
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiopterScreenActivity.class)
                .putExtra("DIOPTER_EYE_TEST_KEY", eyeTest);
        opened = Robolectric.buildActivity(DiopterScreenActivity.class, intent).setup();
        return opened.get();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of real time; each poll first idles the main looper so posted work
        // and server replies are handled before the check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    String awaitBody(String path) throws InterruptedException {
        await(() -> received.containsKey(path));
        // Only the first body received on the path is returned; any later ones are kept but
        // ignored.
        return received.get(path).get(0);
    }

    static void submit(DiopterScreenActivity activity) throws Exception {
        // lastClickTime is a static field, hence read by reflection and set on null, so one write
        // affects every screen in the test.
        java.lang.reflect.Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);   // a user's second tap comes later than the double-tap window
        activity.findViewById(R.id.tv_submit).performClick();
        // Idling after the click lets any dialog or request the tap posts appear before the caller
        // inspects it.
        ShadowLooper.idleMainLooper();
    }

    /** The Wanling result as HttpService posts it: one reading per eye; a null sphere leaves the eye out. */
    static EyeResultBean wanling(String rs, String rc, String ls, String lc) {
        Map<Integer, OrEyes> or = new HashMap<>();
        Map<Integer, OlEyes> ol = new HashMap<>();
        if (rs != null) {
            OrEyes r = new OrEyes();
            r.setOr_s(rs);
            r.setOr_c(rc);
            // Axes are fixed at 180 right and 90 left, so uploads show them as oneRightAxis=180.0
            // and oneLeftAxis=90.0.
            r.setOr_a("180");
            or.put(0, r);
        }
        if (ls != null) {
            OlEyes l = new OlEyes();
            l.setOl_s(ls);
            l.setOl_c(lc);
            l.setOl_a("90");
            ol.put(0, l);
        }
        EyeResultBean bean = new EyeResultBean();
        bean.setOrEyesMap(or);
        bean.setOlEyesMap(ol);
        bean.setPd("62");
        // The SE values on the bean equal sphere plus half the cylinder for the usual reading:
        // -1.25 + (-0.50 / 2) = -1.50 and -1.00 + (-0.25 / 2) = -1.125.
        bean.setOrEar("-1.50");
        bean.setOlEal("-1.13");
        return bean;
    }

    /** A parsed multi-reading record (three readings per eye, cylinder -0.50), with or without a mean row. */
    static EyeResultEntity readings(String[] right, String[] left, boolean mean, boolean only) {
        // TreeMaps keep the keys in the order 0, 1, 2, then OAR or OAL, since digits sort before
        // letters.
        Map<String, OrEyes> or = new TreeMap<>();
        Map<String, OlEyes> ol = new TreeMap<>();
        for (int i = 0; i < 4; i++) {
            // Index 3 is the mean row, kept only when mean is true, and indexes 0 to 2 are the
            // readings, dropped when only is true; so readings(v, v, true, true) gives just a mean
            // and readings(v, v, false, false) gives just three readings.
            if (i == 3 ? !mean : only) {
                continue;
            }
            OrEyes r = new OrEyes();
            r.setOr_s(right[i]);
            r.setOr_c("-0.50");
            r.setOr_a("90");
            // Mean rows use the keys OAR and OAL; single readings use their index as a string.
            or.put(i == 3 ? "OAR" : String.valueOf(i), r);
            OlEyes l = new OlEyes();
            l.setOl_s(left[i]);
            l.setOl_c("-0.50");
            l.setOl_a("90");
            ol.put(i == 3 ? "OAL" : String.valueOf(i), l);
        }
        EyeResultEntity entity = new EyeResultEntity();
        entity.setOrEyesMap(or);
        entity.setOlEyesMap(ol);
        entity.setPd("60");
        return entity;
    }

    /**
     * Hands the record to the presenter directly as parsed box data, skipping EventBus and the
     * device.
     */
    static void feed(DiopterScreenActivity activity, EyeResultEntity entity) {
        ((DiopterScreenPresenter) activity.getPresenter()).setMultiGroupData(entity);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static void clickText(View view, String text) {
        // Clicks every TextView in the tree whose text equals the given text, not only the first
        // one, and idles the looper after each call, recursive ones included.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static String savedEyeModels() {
        // Returns the saved eye-model JSON of S001's refraction row (screen_type 2), or null when
        // nothing was saved locally.
        try (Cursor c = DBCenter.getInstance().getReadableDatabase().rawQuery(
                "SELECT eye_models FROM student_screen_info WHERE id_card = ? AND screen_type = 2", new String[]{"S001"})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void submitUploadsTheShownMeansAndSavesLocally() throws Exception {
        state(true);
        DiopterScreenActivity activity = open(0);
        EventBus.getDefault().post(wanling("-1.25", "-0.50", "-1.00", "-0.25"));
        submit(activity);
        // With need_check_all set, submit first shows a dialog, and its confirm button is found by
        // its text.
        clickText(dialog().getWindow().getDecorView(), string(R.string.setting_eyes_submit));
        String body = awaitBody(DIOPTRIC);
        for (String field : new String[]{"cardNo=S001", "spotCheckFlag=1", "oneRightDs=-1.25", "oneRightDc=-0.5",
                "oneRightAxis=180.0", "oneRightSe=-1.5", "oneLeftDs=-1.0", "oneLeftDc=-0.25", "oneLeftAxis=90.0",
                "oneLeftSe=-1.13", "pupillaryDistance=62.0", "oneDevicename=" + string(R.string.machine_wanling),
                "oneDevicenameNo=D-01"}) {
            // Wrapping both sides in & makes each field match whole, so oneRightDs=-1.25 would not
            // match inside a longer value such as oneRightDs=-1.255.
            assertTrue(field + " in " + body, ("&" + body + "&").contains("&" + field + "&"));
        }
        await(activity::isFinishing);
        // The uploaded reading is also saved in the local table.
        assertTrue(savedEyeModels().contains("\"r_s\":\"-1.25\""));
    }

    @Test
    public void serverCodes10And4CloseTheScreenAnd4SavesLocally() throws Exception {
        state(false);
        // Code 10 closes the screen through the reminder dialog and saves nothing locally.
        answers.put(DIOPTRIC, "{\"resultCode\":10,\"message\":\"已复查\"}");
        DiopterScreenActivity activity = open(0);
        EventBus.getDefault().post(wanling("-1.25", "-0.50", "-1.00", "-0.25"));
        submit(activity);
        await(() -> dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("已复查"));
        dialog().findViewById(R.id.btn_reminder_ok).performClick();
        assertTrue(activity.isFinishing());
        assertNull(savedEyeModels());

        answers.put(DIOPTRIC, "{\"resultCode\":4,\"message\":\"将复查三次\"}");
        activity = open(0);
        EventBus.getDefault().post(wanling("-1.25", "-0.50", "-1.00", "-0.25"));
        submit(activity);
        await(() -> dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("将复查三次"));
        // With code 4 the local save waits until OK is tapped, so the row is still missing here.
        assertNull(savedEyeModels());
        dialog().findViewById(R.id.btn_reminder_ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(savedEyeModels().contains("\"l_s\":\"-1.00\""));
    }

    @Test
    public void missingEyeAsksReasonThenSavesPartlyOrSendsNoCheckReason() throws Exception {
        state(false);
        DiopterScreenActivity activity = open(0);
        // The left eye is left out, so submit first asks for a reason.
        EventBus.getDefault().post(wanling("-1.25", "-0.50", null, null));
        submit(activity);
        ((Spinner) dialog().findViewById(R.id.spinner)).setSelection(2);
        // Idling lets the spinner's new selection reach its listener before confirm is tapped.
        ShadowLooper.idleMainLooper();
        dialog().findViewById(R.id.btnEnsure).performClick();
        String body = awaitBody(DIOPTRIC);
        // The chosen reason goes with the partial upload, and the missing left sphere is sent as
        // 0.0.
        assertTrue(body, body.contains("refractReason=外伤") && body.contains("oneRightDs=-1.25") && body.contains("oneLeftDs=0.0"));
        await(activity::isFinishing);

        // A fresh screen with no reading at all sends only a no-check reason, with the spinner's
        // default choice, to a separate endpoint.
        activity = open(0);
        submit(activity);
        dialog().findViewById(R.id.btnEnsure).performClick();
        assertEquals("cardNo=S001&refractReason=请假", awaitBody("/admin/screening/noCheckRefractReason"));
        await(activity::isFinishing);
    }

    @Test
    public void minusCylinderFlagAndPositiveCylinderBlockSubmit() throws Exception {
        state(false);
        DiopterScreenActivity activity = open(0);
        // The right cylinder is positive, which first raises the minus-cylinder reminder.
        EventBus.getDefault().post(wanling("-1.25", "0.50", "-1.00", "-0.25"));
        submit(activity);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(string(R.string.remind_is_minus_cyl)));
        // the left eye arrives alone, with a minus cylinder: the flag clears, the right eye's +0.5 still shows
        EventBus.getDefault().post(wanling(null, null, "-1.00", "-0.25"));
        // Submitting again is now refused by a toast, and no upload is made.
        submit(activity);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("柱镜不可以>0,请设置好仪器后重新筛查", toast.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(received.containsKey(DIOPTRIC));
    }

    @Test
    public void spreadRuleAndThreeBlockedTriesBeforeAReasonedUpload() throws Exception {
        state(false);
        // The gap is the largest reading minus the smallest among the first three: narrow has 0,
        // while wide runs from -1.00 to -3.25, a gap of 2.25, with its mean row at -1.75.
        String[] narrow = {"-1.00", "-1.00", "-1.00", "-1.00"};
        String[] wide = {"-1.00", "-3.25", "-1.00", "-1.75"};
        // Every attempt in the loop is blocked and counted, so the stored count reads 1, 2 and 3
        // in turn.
        for (int attempt = 1; attempt <= 3; attempt++) {
            DiopterScreenActivity activity = open(0);
            feed(activity, readings(wide, narrow, true, false));
            // right naked vision 5.0 (from the server) and a gap over 2 -> blocked
            await(() -> activity.isCanUpload() == 2);
            if (attempt == 1) {
                // In the first attempt only, other spreads test the bounds: right gaps of 1.25,
                // 1.5 and 2.0 with naked vision 5.0 give 0, 1 and 1, and a 2.25 gap on the left,
                // whose naked vision is 4.8, gives only 1.
                feed(activity, readings(new String[]{"-1.00", "-2.25", "-1.00", "-1.50"}, narrow, true, false));
                assertEquals(0, activity.isCanUpload());   // gap 1.25
                feed(activity, readings(new String[]{"-1.00", "-2.50", "-1.00", "-1.50"}, narrow, true, false));
                assertEquals(1, activity.isCanUpload());   // gap 1.5
                feed(activity, readings(new String[]{"-1.00", "-3.00", "-1.00", "-1.75"}, narrow, true, false));
                assertEquals(1, activity.isCanUpload());   // gap exactly 2
                feed(activity, readings(narrow, wide, true, false));
                assertEquals(1, activity.isCanUpload());   // gap over 2, left naked vision 4.8
                // The blocking record is fed again before submitting, so the first attempt ends
                // like the others.
                feed(activity, readings(wide, narrow, true, false));
            }
            submit(activity);
            assertTrue(texts(dialog().getWindow().getDecorView()).contains(string(R.string.text_remind_value_exception)));
            // Cancelling the value-exception dialog closes the screen without an upload.
            dialog().cancel();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            assertEquals(attempt, DBCenter.getInstance().getVisionDiopterUploadModel("S001").getDiopterCount());
        }
        // After three blocked tries the same data brings a reason dialog instead.
        DiopterScreenActivity activity = open(0);
        feed(activity, readings(wide, narrow, true, false));
        await(() -> activity.isCanUpload() == 2);
        submit(activity);
        ((EditText) dialog().findViewById(R.id.et_vision_reason)).setText("复测仍如此");
        dialog().findViewById(R.id.btn_vision_confirm).performClick();
        String body = awaitBody(DIOPTRIC);
        // The uploaded right sphere is the mean row, -1.75.
        assertTrue(body, body.contains("refractReason=复测仍如此") && body.contains("oneRightDs=-1.75"));
        await(activity::isFinishing);
        // A reasoned upload removes the student's try-count record.
        assertNull(DBCenter.getInstance().getVisionDiopterUploadModel("S001"));
    }

    @Test
    public void warnedSpreadUploadsAfterTheWarningAndSavesEachReadingOnce() throws Exception {
        state(false);
        DiopterScreenActivity activity = open(0);
        // Right readings -1.00, -2.50 and -1.25 give a gap of 1.5, which warns but does not block;
        // the mean row holds -1.50.
        feed(activity, readings(new String[]{"-1.00", "-2.50", "-1.25", "-1.50"}, new String[]{"-1.00", "-1.00", "-1.00", "-1.00"}, true, false));
        await(() -> activity.isCanUpload() == 1);   // gap 1.5
        submit(activity);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(string(R.string.text_remind_value_error)));
        // Cancelling the warning still uploads.
        dialog().cancel();
        String body = awaitBody(DIOPTRIC);
        assertTrue(body, body.contains("oneRightDs=-1.5"));
        await(activity::isFinishing);
        com.google.gson.JsonArray models = new JsonParser().parse(savedEyeModels()).getAsJsonArray();
        // Four models are saved, the three readings and then the mean, in the TreeMap's key order:
        // index 0 is -1.00 and index 3 is the mean -1.50.
        assertEquals(4, models.size());
        assertEquals("-1.00", models.get(0).getAsJsonObject().get("r_s").getAsString());
        assertEquals("-1.50", models.get(3).getAsJsonObject().get("r_s").getAsString());
    }

    @Test
    public void directPlanModeWithoutAPlanRecordSendsNothing() throws Exception {
        state(false);
        StartApp.fillState(new JsonParser().parse("{\"link_style\":1,\"direct_style\":0}").getAsJsonObject());
        SPUtils.getInstance().remove(DataCenter.KEY_PLAN_INFO, true);   // the stored state outlives a test
        DiopterScreenActivity activity = open(0);
        EventBus.getDefault().post(wanling("-1.25", "-0.50", "-1.00", "-0.25"));
        submit(activity);
        // Without a plan record the tap leaves the screen open and makes no upload.
        assertFalse(activity.isFinishing());
        assertFalse(received.containsKey(DIOPTRIC));
    }

    @Test
    public void onlyAMeanAsksForThreeReadingsAndNoMeanAsksToConfirmInvalidData() throws Exception {
        state(false);
        String[] values = {"-1.00", "-1.25", "-1.00", "-1.00"};
        DiopterScreenActivity activity = open(0);
        // Only the mean row is given, so submit asks whether three readings and a mean exist, and
        // sends nothing.
        feed(activity, readings(values, values, true, true));
        submit(activity);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请确定是否有三组+平均值屈光数据！"));
        assertFalse(received.containsKey(DIOPTRIC));

        activity = open(0);
        // Three readings without a mean row count as invalid until confirmed; the confirmed upload
        // carries 0.0 spheres and the record's PD of 60.
        feed(activity, readings(values, values, false, false));
        submit(activity);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(string(R.string.reminder_data_invalid)));
        assertFalse(received.containsKey(DIOPTRIC));
        clickText(dialog().getWindow().getDecorView(), string(R.string.dialog_confirm));
        String body = awaitBody(DIOPTRIC);
        assertTrue(body, body.contains("oneRightDs=0.0") && body.contains("pupillaryDistance=60.0"));
        await(activity::isFinishing);
    }

    /** Simulated eye: number, three right readings, mean and SE, check, upload as refraction data. */
    DiopterScreenActivity simulatedEye(String... sph) {
        state(false);
        // Eye test 1 opens with an input dialog for a number, answered here with 12.
        DiopterScreenActivity activity = open(1);
        ((EditText) dialog().findViewById(R.id.et_input_content)).setText("12");
        dialog().findViewById(R.id.btn_input_confirm).performClick();
        for (String s : sph) {
            // Each post adds one right-eye reading with cylinder -0.25 and no left eye.
            EventBus.getDefault().post(wanling(s, "-0.25", null, null));
        }
        return activity;
    }

    @Test
    public void simulatedEyeMeansChecksAndUploads() throws Exception {
        DiopterScreenActivity activity = simulatedEye("-6.50", "-6.75", "-6.50");
        // Mean sphere (-6.50 - 6.75 - 6.50) / 3 = -6.5833, shown as -6.58; SE -6.5833 + (-0.25 /
        // 2) = -6.7083, shown as -6.71.
        assertEquals("-6.58", ScreensTest.text(activity, R.id.tv_right_mean_sph));
        assertEquals("-6.71", ScreensTest.text(activity, R.id.tv_right_se_sph));
        assertEquals(string(R.string.text_up_to_standard), ScreensTest.text(activity, R.id.tv_is_up_to_standard));
        submit(activity);
        // This mode posts JSON to its own endpoint instead of the form used for refraction.
        JsonObject sent = new JsonParser().parse(awaitBody("/admin/screening/v1/dioptricData")).getAsJsonObject();
        assertEquals("S001", sent.get("studentCard").getAsString());
        assertEquals(-6.75, sent.get("twoRightDs").getAsDouble(), 1e-9);
        assertEquals(-6.5833, sent.get("avgRightDs").getAsDouble(), 1e-4);
        // The number typed in the first dialog, 12, comes back as avgLeftDs.
        assertEquals(12, sent.get("avgLeftDs").getAsDouble(), 1e-9);
        assertTrue(sent.get("proofreadResult").getAsBoolean());
        await(activity::isFinishing);
    }

    @Test
    public void simulatedEyeOutOfStandardAsksReasonAndUploadsTheOutlyingReading() throws Exception {
        // Readings -6.50, -7.00 and -6.50 fail the check, and a reason dialog appears before
        // submit.
        DiopterScreenActivity activity = simulatedEye("-6.50", "-7.00", "-6.50");
        assertEquals(string(R.string.text_down_to_standard), ScreensTest.text(activity, R.id.tv_is_up_to_standard));
        ((EditText) dialog().findViewById(R.id.et_vision_reason)).setText("镜片有污渍");
        dialog().findViewById(R.id.btn_vision_confirm).performClick();
        submit(activity);
        JsonObject sent = new JsonParser().parse(awaitBody("/admin/screening/v1/dioptricData")).getAsJsonObject();
        // The uploaded average is the outlying -7.00, not the mean of about -6.67.
        assertEquals(-7.0, sent.get("avgRightDs").getAsDouble(), 1e-9);
        assertFalse(sent.get("proofreadResult").getAsBoolean());
        assertEquals("镜片有污渍", sent.get("reserve1").getAsString());
    }
}
