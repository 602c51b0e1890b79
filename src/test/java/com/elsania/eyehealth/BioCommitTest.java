/*
 * Robolectric tests of the biometry screen's commit. Each test writes a stored state through
 * ServerStub, opens BioMeasureActivity, and fills it by typing into rows or by posting an LJData
 * on the EventBus. It then clicks commit and takes the requests the stub's server recorded,
 * checking headers, JSON bodies and forms. The link_style and direct_style keys choose between
 * uploading to the server and keeping a plan record in the local database, while answers queued
 * per path in stub.answers drive the result-code branches 0, 5 and 10.
 */
package com.elsania.eyehealth;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.device.http.entity.LJData;
import com.elsania.eyehealth.common.widget.InputReasonDialog;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.other.BioMeasureActivity;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.elsania.eyehealth.DiopterSubmitTest.texts;
import static com.elsania.eyehealth.ServerStub.click;
import static com.elsania.eyehealth.ServerStub.toast;
import static com.elsania.eyehealth.ServerStub.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The biometry commit per link style, LJ's combined upload, and the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class BioCommitTest {
    /**
     * Path of the biometry upload; tests both queue answers for it and take requests from it.
     */
    static final String BIO = "/v3/admin/screening/uploadBioInfo";
    /**
     * Built anew before each test, so queued answers and recorded requests never carry over
     * between tests.
     */
    ServerStub stub;

    @Before
    public void setUp() throws Exception {
        stub = new ServerStub();
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's mock server after each test.
        stub.server.shutdown();
    }

    /** Opens the screen for the student with card {@code card} on the manual-entry machine (or {@code machine}). */
    Activity open(String card, String machine, String style) {
        // The state names the same card in student, student_local and plan_info but gives two
        // different names, so a test can tell which record a saved model copied from; user id 7
        // and device type B-01 come back as the userId header and bioDeviceNo.
        stub.state("{" + style + ",\"machine\":\"" + machine + "\",\"device_type\":\"B-01\",\"user\":{\"user\":{\"id\":7}},"
                + "\"student\":{\"idCard\":\"" + card + "\",\"planCode\":\"P1\"},"
                + "\"student_local\":{\"cardNo\":\"" + card + "\",\"studentName\":\"王五\"},"
                + "\"plan_info\":{\"studentCard\":\"" + card + "\",\"studentName\":\"李四\"}}");
        // setup runs create, start and resume; idling the main looper then lets posted start-up
        // work run before the test acts.
        Activity activity = Robolectric.buildActivity(BioMeasureActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    Activity openManual(String card, String style) {
        // The manual-entry machine is named through its string resource, so the state matches
        // whatever that resource holds.
        return open(card, RuntimeEnvironment.getApplication().getString(R.string.machine_axial_hand), style);
    }

    /** Types a row's left and right values as the user does on the manual-entry machine. */
    static void type(Activity activity, int row, String left, String right) {
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // for an unbound row and this line would then throw; the left input maps to the Os field
        // and the right input to the Od field.
        View item = ((RecyclerView) activity.findViewById(R.id.rv_bio_measure)).findViewHolderForAdapterPosition(row).itemView;
        ((EditText) item.findViewById(R.id.et_bio_input_left)).setText(left);
        ((EditText) item.findViewById(R.id.et_bio_input_right)).setText(right);
    }

    static JsonObject json(RecordedRequest request) {
        // Reads the recorded body to its end, so each request's body can be read only once.
        return new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void localSiteUploadsToServer() throws Exception {
        // link_style 2 sends the commit straight to the server.
        Activity activity = openManual("S101", "\"link_style\":2");
        type(activity, 0, "23.51", "23.62");
        type(activity, 1, "530", "528");
        click(activity, R.id.btn_commit);
        RecordedRequest request = stub.take(BIO);
        assertEquals("7", request.getHeader("userId"));
        assertEquals("0", request.getHeader("saveType"));
        JsonObject body = json(request);
        assertEquals("S101", body.get("studentCard").getAsString());
        // The left input of row 0 becomes bioOsAl and the right input of row 1 becomes bioOdCct,
        // both parsed as numbers.
        assertEquals(23.51, body.get("bioOsAl").getAsDouble(), 1e-6);
        assertEquals(528, body.get("bioOdCct").getAsInt());
        assertEquals("B-01", body.get("bioDeviceNo").getAsString());
        // The screen closes only after the upload's answer, so the test waits for that before it
        // reads the toast.
        until(activity::isFinishing);
        assertEquals(activity.getString(R.string.reminder_upload_success), toast());
    }

    @Test
    public void directStyleZeroKeepsThePlanRecordLocally() throws Exception {
        // direct_style 0 under link_style 1 keeps the result in screening_plan_info and sends
        // nothing.
        Activity activity = openManual("S102", "\"link_style\":1,\"direct_style\":0");
        type(activity, 0, "22.10", "22.30");
        click(activity, R.id.btn_commit);
        // No waiting is needed here: the local save is done by the time the click returns.
        assertTrue(activity.isFinishing());
        try (Cursor c = DBCenter.getInstance().getReadableDatabase().rawQuery(
                "SELECT bio_status, upload_status, model FROM screening_plan_info WHERE student_card = ?", new String[]{"S102"})) {
            assertTrue(c.moveToFirst());
            // The local save writes bio_status 1 and upload_status 0.
            assertEquals(1, c.getInt(0));
            assertEquals(0, c.getInt(1));
            JsonObject model = new JsonParser().parse(c.getString(2)).getAsJsonObject();
            // The stored model copies the plan_info name, not the student_local one, and nests the
            // values under screeningPlanInfoBio; the right input 22.30 becomes bioOdAl 22.3.
            assertEquals("李四", model.get("studentName").getAsString());
            assertEquals(22.3, model.getAsJsonObject("screeningPlanInfoBio").get("bioOdAl").getAsDouble(), 1e-6);
        }
        // Zero requests shows the record stayed local.
        assertEquals(0, stub.server.getRequestCount());
    }

    @Test
    public void otherDirectStyleUploadsThePlan() throws Exception {
        Activity activity = openManual("S103", "\"link_style\":1,\"direct_style\":1");
        type(activity, 0, "24.00", "24.20");
        click(activity, R.id.btn_commit);
        // direct_style 1 posts the plan record to a different path, wrapped in a planInfoList
        // array whose first element carries the card, bioStatus 1 and the nested values.
        JsonObject plan = json(stub.take("/admin/app/planMY/uploadBioInfo")).getAsJsonArray("planInfoList").get(0).getAsJsonObject();
        assertEquals("S103", plan.get("studentCard").getAsString());
        assertEquals(1, plan.get("bioStatus").getAsInt());
        assertEquals(24.2, plan.getAsJsonObject("screeningPlanInfoBio").get("bioOdAl").getAsDouble(), 1e-6);
        until(activity::isFinishing);
    }

    @Test
    public void ljUploadsBiometryAndRefractionThenTheVisualResult() throws Exception {
        // This answer is queued before the screen opens because the LJ screen asks
        // getScreeningInfo at start; it gives glasses 1 and naked vision 4.8 on both eyes.
        stub.answers.put("/v3/admin/screening/getScreeningInfo",
                "{\"resultCode\":1,\"data\":{\"screeningPlanInfo\":{\"glasses\":1,\"nakedVisionLeft\":4.8,\"nakedVisionRight\":4.8}}}");
        Activity activity = open("S104", RuntimeEnvironment.getApplication().getString(R.string.machine_axial_lj), "\"link_style\":2");
        // Waits for the start-up request so the takes below deal only with what the commit sends.
        stub.take("/v3/admin/screening/getScreeningInfo");
        // An AScan LJData posted on the EventBus fills both the biometry rows and the refraction
        // fields, as a device post does in BioDevicesTest.
        EventBus.getDefault().post(new Gson().fromJson("{\"measureType\":\"AScan\",\"eyeR_S\":\"-1.00\",\"eyeR_C\":\"-0.50\","
                + "\"eyeR_A\":\"180\",\"eyeR_SE\":\"-1.25\",\"eyeL_S\":\"-0.75\",\"eyeL_C\":\"-0.25\",\"eyeL_A\":\"90\","
                + "\"eyeL_SE\":\"-0.88\",\"eye_PD\":\"61\",\"eyeR_ALAVG\":\"23.60\",\"eyeL_ALAVG\":\"23.50\"}", LJData.class));
        click(activity, R.id.btn_commit);
        // One commit sends three requests: the biometry JSON, the refraction JSON to dioptricData,
        // and a form to dioptricInfo.
        assertEquals(23.6, json(stub.take(BIO)).get("bioOdAl").getAsDouble(), 1e-6);
        JsonObject refraction = json(stub.take("/admin/screening/v1/dioptricData"));
        assertEquals("S104", refraction.get("studentCard").getAsString());
        // avgRightDs takes eyeR_S, so -1.00 arrives as -1.0.
        assertEquals(-1.0, refraction.get("avgRightDs").getAsDouble(), 1e-6);
        String form = stub.take("/v3/admin/screening/dioptricInfo").getBody().readUtf8();
        // The form repeats the card and the values in form encoding; eye_PD 61 arrives as 61.0.
        assertTrue(form, form.contains("cardNo=S104") && form.contains("oneRightDs=-1.0") && form.contains("pupillaryDistance=61.0"));
        until(activity::isFinishing);
        try (Cursor c = DBCenter.getInstance().getReadableDatabase().rawQuery(
                "SELECT screen_type FROM student_screen_info WHERE id_card = ?", new String[]{"S104"})) {
            assertTrue(c.moveToFirst());
            // After the uploads the screen records screen_type 2 for the card in
            // student_screen_info.
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void ljWithoutRefractionAsksReasonAndSendsItAsNoCheckReasonAfterCodeFive() throws Exception {
        // Code 5 on the biometry upload shows its message in a two-action reminder instead of
        // ending the commit.
        stub.answers.put(BIO, "{\"resultCode\":5,\"message\":\"已有生物测量数据\"}");
        Activity activity = open("S105", RuntimeEnvironment.getApplication().getString(R.string.machine_axial_lj), "\"link_style\":2");
        // Only axial lengths are sent and no sphere values, so commit asks for a reason for the
        // missing refraction.
        EventBus.getDefault().post(new Gson().fromJson("{\"measureType\":\"AScan\",\"eyeR_ALAVG\":\"23.6\",\"eyeL_ALAVG\":\"23.5\"}", LJData.class));
        click(activity, R.id.btn_commit);
        // Picks spinner entry 2 in the reason dialog; the chosen text is what is sent later.
        chooseReason(2);
        assertEquals("S105", json(stub.take(BIO)).get("studentCard").getAsString());
        until(() -> ServerStub.dialog() instanceof ReminderTwoActionDialog && ServerStub.dialog().isShowing());
        assertEquals("已有生物测量数据", ((TextView) ServerStub.dialog().findViewById(R.id.tv_reminder_content)).getText().toString());
        // Pressing OK on the reminder is what sends the reason to noCheckRefractReason.
        ServerStub.dialog().findViewById(R.id.btn_reminder_ok).performClick();
        String form = stub.take("/admin/screening/noCheckRefractReason").getBody().readUtf8();
        // The form carries only the card and the chosen reason, percent-encoded as form bodies
        // are.
        assertEquals("cardNo=S105&refractReason=%E5%A4%96%E4%BC%A4", form);
        until(activity::isFinishing);
        // Three requests in all: the start-up info, the biometry, and the reason; no refraction
        // upload is made.
        assertEquals(3, stub.server.getRequestCount());
    }

    /** An LJ AScan result: three right sphere readings (cylinder -0.50) and their mean, the left mean, both axial lengths. */
    static LJData lj(String s0, String s1, String s2, String mean, String rightAl) {
        // Builds the JSON by hand so the per-reading keys eyeR_S0 to eyeR_S2 sit beside the mean
        // keys; the gap noted in a test is the largest minus the smallest of the three right
        // spheres, so -1.00, -2.50, -1.00 gives 1.5.
        StringBuilder json = new StringBuilder("{\"measureType\":\"AScan\"");
        String[] right = {s0, s1, s2};
        for (int i = 0; i < 3; i++) {
            json.append(",\"eyeR_S").append(i).append("\":\"").append(right[i]).append("\",\"eyeR_C").append(i)
                    .append("\":\"-0.50\",\"eyeR_A").append(i).append("\":\"180\"");
        }
        return new Gson().fromJson(json + ",\"eyeR_S\":\"" + mean + "\",\"eyeR_C\":\"-0.50\",\"eyeR_A\":\"180\",\"eyeR_SE\":\"-1.75\","
                + "\"eyeL_S\":\"-1.00\",\"eyeL_C\":\"-0.25\",\"eyeL_A\":\"90\",\"eyeL_SE\":\"-1.13\",\"eye_PD\":\"61\","
                + "\"eyeR_ALAVG\":\"" + rightAl + "\",\"eyeL_ALAVG\":\"23.50\"}", LJData.class);
    }

    Activity openLj(String card) throws InterruptedException {
        Activity activity = open(card, RuntimeEnvironment.getApplication().getString(R.string.machine_axial_lj), "\"link_style\":2");
        // Waits for the start-up request and idles, so its answer is applied before a reading is
        // posted.
        stub.take("/v3/admin/screening/getScreeningInfo");
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void ljWarnedSpreadUploadsAfterTheWarning() throws Exception {
        Activity activity = openLj("S109");
        // A 1.5 spread only warns: the dialog shows text_remind_value_error, and cancelling it
        // lets the upload go ahead.
        EventBus.getDefault().post(lj("-1.00", "-2.50", "-1.00", "-1.50", "23.60"));   // gap 1.5
        click(activity, R.id.btn_commit);
        assertTrue(texts(ServerStub.dialog().getWindow().getDecorView()).contains(activity.getString(R.string.text_remind_value_error)));
        ServerStub.dialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(23.6, json(stub.take(BIO)).get("bioOdAl").getAsDouble(), 1e-6);
        // The form uses the posted mean -1.50 as oneRightDs, not any of the single readings.
        assertTrue(stub.take("/v3/admin/screening/dioptricInfo").getBody().readUtf8().contains("oneRightDs=-1.5"));
        until(activity::isFinishing);
    }

    @Test
    public void ljBlockedSpreadReasonGoesWithTheLatestReadings() throws Exception {
        stub.answers.put("/v3/admin/screening/getScreeningInfo",
                "{\"resultCode\":1,\"data\":{\"screeningPlanInfo\":{\"glasses\":1,\"nakedVisionLeft\":4.8,\"nakedVisionRight\":5.0}}}");
        VisionDiopterUploadModel tries = new VisionDiopterUploadModel();
        tries.setCardNo("S110");
        // diopterCount 3 is stored for the card before the screen opens; with it, the 2.5 spread
        // at right naked vision 5.0 ends in the reason dialog on the second commit.
        tries.setDiopterCount(3);
        tries.save();
        Activity activity = openLj("S110");
        EventBus.getDefault().post(lj("-1.00", "-3.50", "-1.00", "-1.75", "23.60"));   // gap 2.5 at naked vision 5.0
        click(activity, R.id.btn_commit);
        // Cancelling the first dialog leaves the commit undone; the single biometry request taken
        // below carries the second reading.
        ServerStub.dialog().cancel();
        // A new reading with axial length 24.00 replaces the first, so the upload shows the reason
        // goes with the latest readings.
        EventBus.getDefault().post(lj("-1.00", "-3.50", "-1.00", "-1.75", "24.00"));
        click(activity, R.id.btn_commit);
        ((EditText) ServerStub.dialog().findViewById(R.id.et_vision_reason)).setText("复测仍如此");
        // The reason field and confirm button are VisionTypeChooseDialog's; confirm hands control
        // back to the screen, which reads the typed text.
        ServerStub.dialog().findViewById(R.id.btn_vision_confirm).performClick();
        assertEquals(24.0, json(stub.take(BIO)).get("bioOdAl").getAsDouble(), 1e-6);
        // The typed reason travels in the refraction upload as refractReason.
        assertEquals("复测仍如此", json(stub.take("/admin/screening/v1/dioptricData")).get("refractReason").getAsString());
    }

    @Test
    public void ljRejectedUploadStaysForAnotherCommit() throws Exception {
        // resultCode 0 is a rejection: a failure toast appears and the screen stays open.
        stub.answers.put(BIO, "{\"resultCode\":0,\"message\":\"保存失败\"}");
        Activity activity = openLj("S111");
        EventBus.getDefault().post(lj("-1.00", "-1.00", "-1.00", "-1.00", "23.60"));
        click(activity, R.id.btn_commit);
        stub.take(BIO);
        // The rejection arrives after the click returns, so the toast is polled for.
        until(() -> ShadowToast.getLatestToast() != null && "上传失败".equals(toast()));
        assertFalse(activity.isFinishing());
        // A second commit sends the biometry again, so a rejection leaves the commit repeatable.
        click(activity, R.id.btn_commit);
        stub.take(BIO);
    }

    @Test
    public void refusedNoCheckReasonIsShownAndCommitCanRepeat() throws Exception {
        stub.answers.put(BIO, "{\"resultCode\":5,\"message\":\"已有生物测量数据\"}");
        // Code 5 on the biometry plus resultCode 0 on the reason upload: the refusal message is
        // toasted and the screen stays open.
        stub.answers.put("/admin/screening/noCheckRefractReason", "{\"resultCode\":0,\"message\":\"未保存\"}");
        Activity activity = openLj("S112");
        EventBus.getDefault().post(new Gson().fromJson("{\"measureType\":\"AScan\",\"eyeR_ALAVG\":\"23.6\",\"eyeL_ALAVG\":\"23.5\"}", LJData.class));
        click(activity, R.id.btn_commit);
        chooseReason(2);
        stub.take(BIO);
        until(() -> ServerStub.dialog() instanceof ReminderTwoActionDialog && ServerStub.dialog().isShowing());
        ServerStub.dialog().findViewById(R.id.btn_reminder_ok).performClick();
        stub.take("/admin/screening/noCheckRefractReason");
        until(() -> ShadowToast.getLatestToast() != null && "未保存".equals(toast()));
        assertFalse(activity.isFinishing());
        // Commit works again after the refused reason.
        click(activity, R.id.btn_commit);
        stub.take(BIO);
    }

    static void chooseReason(int index) {
        // The cast throws if the latest dialog is not the reason dialog, so a wrong flow fails
        // here.
        InputReasonDialog dialog = (InputReasonDialog) ServerStub.dialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(index);
        // Idling between the selection and the click lets any posted selection callback run before
        // confirm reads it.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.btnEnsure).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void outOfRangeValueIsRefusedWithItsHint() throws Exception {
        Activity activity = openManual("S106", "\"link_style\":2");
        // 150 in the left axial length is out of range; this check runs before any upload, so the
        // server sees no request.
        type(activity, 0, "150", "23.0");
        click(activity, R.id.btn_commit);
        assertEquals("生物测量仪的数值超出范围", toast());
        assertFalse(activity.isFinishing());
        assertEquals(0, stub.server.getRequestCount());
    }

    @Test
    public void missingValueAsksTheReasonAndUploadsIt() throws Exception {
        Activity activity = openManual("S107", "\"link_style\":2");
        // An empty left value counts as missing, not out of range: the reason dialog opens and the
        // upload has bioReason and no bioOsAl.
        type(activity, 0, "", "23.0");
        click(activity, R.id.btn_commit);
        chooseReason(2);
        JsonObject body = json(stub.take(BIO));
        assertEquals("外伤", body.get("bioReason").getAsString());
        assertFalse(body.has("bioOsAl"));
    }

    @Test
    public void codeFiveRemindsAndAllowsAnotherCommitCodeTenRemindsAndCloses() throws Exception {
        // Code 5 shows the server message in a reminder and leaves the screen open; code 10 on the
        // next commit closes it.
        stub.answers.put(BIO, "{\"resultCode\":5,\"message\":\"请先完成视力检查\"}");
        Activity activity = openManual("S108", "\"link_style\":2");
        type(activity, 0, "23.0", "23.0");
        click(activity, R.id.btn_commit);
        stub.take(BIO);
        until(() -> ServerStub.dialog() instanceof ReminderTwoActionDialog);
        assertEquals("请先完成视力检查", ((TextView) ServerStub.dialog().findViewById(R.id.tv_reminder_content)).getText().toString());
        assertFalse(activity.isFinishing());

        // The queued answer is replaced mid-test, so the second commit gets code 10.
        stub.answers.put(BIO, "{\"resultCode\":10,\"message\":\"本计划已结束\"}");
        click(activity, R.id.btn_commit);
        stub.take(BIO);
        until(activity::isFinishing);
    }
}
