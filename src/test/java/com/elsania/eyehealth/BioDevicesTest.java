/*
 * Robolectric tests that fill BioMeasureActivity's biometry rows in the ways the machines do.
 * These are JSON posts to the app's HTTP server on port 9988 under each device code, LJ posts that
 * also fill refraction fields, an HTTP fetch from a configured URL, the newest CSV in a share
 * folder, typing by hand, and the separate XsgHttpService receiver. open writes the state through
 * StartApp.fillState with link_style 2 and this test's MockWebServer as server_url, then sets the
 * screen up through a controller that tearDown winds down. Rows are read back through row, which
 * binds a fresh view holder.
 */
package com.elsania.eyehealth;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.http.xsg.ResultModel;
import com.elsania.device.http.xsg.XsgHttpService;
import com.elsania.eyehealth.other.BioMeasureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The biometry screen's rows from the devices (posts to the app's servers, Zeiss HTTP, share) and by hand. */
@RunWith(RobolectricTestRunner.class)
public class BioDevicesTest {
    static final String JSON = "application/json";
    MockWebServer server = new MockWebServer();
    ActivityController<BioMeasureActivity> controller;
    /**
     * Collects ResultModel events from the Xsg receiver; with capacity 4, add throws once more
     * than four are waiting.
     */
    final BlockingQueue<ResultModel> results = new ArrayBlockingQueue<>(4);

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Takes the screen through the end of its lifecycle before the mock server shuts down.
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    BioMeasureActivity open(String machine, String moreState) {
        // moreState is appended raw after the machine value, so it must be empty or start with a
        // comma.
        JsonObject state = new JsonParser().parse("{\"link_style\":2,\"machine\":\"" + machine + "\"" + moreState + "}").getAsJsonObject();
        // server_url points the app's uploads at this test's mock server.
        state.addProperty("server_url", server.url("/").toString());
        StartApp.fillState(state);
        controller = Robolectric.buildActivity(BioMeasureActivity.class).setup();
        return controller.get();
    }

    /** What row i shows: "right|left", as the adapter binds it. */
    static String row(BioMeasureActivity activity, int i) {
        RecyclerView rv = activity.findViewById(R.id.rv_bio_measure);
        // A fresh holder bound to position i reads the row even when it is off screen; the result
        // puts right before left.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return ((EditText) h.itemView.findViewById(R.id.et_bio_input_right)).getText() + "|"
                + ((EditText) h.itemView.findViewById(R.id.et_bio_input_left)).getText();
    }

    static String text(BioMeasureActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A device's post to the app's HTTP server (port 9988), its server started for the device's code (0: as it runs). */
    static String devicePost(int code, String contentType, String body) throws Exception {
        // Code 0 keeps the server that is already running; any other code restarts it so that
        // device's format is parsed.
        if (code != 0) {
            HttpServerCenter.getInstance().stop();
            HttpServerCenter.getInstance().start(code);
        }
        // The reply is the server's answer to the device, which the tests compare exactly.
        String reply = post(9988, "/", contentType, body);
        ShadowLooper.idleMainLooper();
        return reply;
    }

    static String post(int port, String path, String contentType, String body) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1:" + port + path)
                .post(RequestBody.create(MediaType.parse(contentType), body)).build()).execute().body().string();
    }

    /** Runs the main looper until row 0 shows a value (the devices answer on other threads). */
    static void waitForRow0(BioMeasureActivity activity) throws InterruptedException {
        // Stops when row 0 fills or any dialog appears, or after at most about 5 s (250 rounds of
        // 20 ms).
        for (int i = 0; i < 250 && row(activity, 0).equals("|") && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        StringBuilder sb = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        // Joins the text of every TextView in tree order with no separator, hidden ones included.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void fourBiometryDevicesPostToTheAppServerAndFillTheRows() throws Exception {
        // A_SYS comes from the state; the server is stopped and the application's onCreate is
        // rerun, so the start path starts it with that code.
        BioMeasureActivity a = open("", ",\"http_dev_code\":" + HttpServerCenter.A_SYS);
        // the start (SgApp) sets the server going with the code from state
        HttpServerCenter.getInstance().stop();
        RuntimeEnvironment.getApplication().onCreate();
        // The same ccInfo, pdInfo and wtwInfo block goes with both eyes, so rows 5 to 13 show
        // equal values in both columns.
        String eye = "\"ccInfo\":{\"k1\":{\"cd\":\"42.22\",\"deg\":\"6\"},\"k2\":{\"cd\":\"41.92\",\"deg\":\"96\"},"
                + "\"ast\":{\"cd\":\"0.30\"}},\"pdInfo\":{\"pd\":\"5.74\"},\"wtwInfo\":{\"wtw\":\"11.56\"}";
        // The JSON-RPC answer echoes the request's id 1001.
        assertEquals("{\"jsonrpc\":\"2.0\",\"id\":1001}", devicePost(0, JSON,
                "{\"id\":1001,\"jsonrpc\":\"2.0\",\"method\":\"submitAxisResult\",\"params\":{\"studyInfo\":["
                        + "{\"eye\":\"OS\",\"alInfo\":[{\"al\":\"23.40\",\"acd\":\"3.10\",\"cct\":\"0.52\",\"lt\":\"\"},"
                        + "{\"al\":\"23.60\",\"acd\":\"\",\"cct\":\"\",\"lt\":\"\"}]," + eye + "},"
                        + "{\"eye\":\"OD\",\"alInfo\":[]," + eye + "}]}}"));
        // The two OS readings 23.40 and 23.60 average to 23.50 in the left column; OD sends no al
        // readings, so the right stays empty.
        assertEquals("|23.50", row(a, 0));
        assertEquals("|3.10", row(a, 2));
        assertEquals("|", row(a, 3));
        assertEquals("42.22|42.22", row(a, 5));
        // The expected 7.99 is consistent with 337.5 / 42.22 rounded to two places, as are 7.85
        // for 43.00, 7.80 for 43.25, and 43.27 for the radius 7.80 in the HTTP fetch test.
        assertEquals("7.99|7.99", row(a, 7));
        assertEquals("96|96", row(a, 10));
        assertEquals("0.30|0.30", row(a, 11));
        assertEquals("11.56|11.56", row(a, 13));

        // A_SUOER replies with code 0; LAL and RAL replace row 0, LVT fills the left of row 4, and
        // RPupil the right of row 12.
        assertEquals("{\"code\":0}", devicePost(HttpServerCenter.A_SUOER, JSON,
                "{\"clinicResult\":[{\"LAL\":\"23.1\",\"RAL\":\"23.2\",\"LVT\":\"16.5\",\"RPupil\":\"4.1\"}]}"));
        assertEquals("23.2|23.1", row(a, 0));
        assertEquals("|16.5", row(a, 4));
        assertEquals("4.1|", row(a, 12));

        assertEquals("{\"code\":0}", devicePost(HttpServerCenter.A_HUO_YAN, JSON,
                "{\"leftEye\":{\"axial\":\"23.456\",\"k1\":\"42.5\"},\"rightEye\":{\"axial\":23.4,\"deg1\":\"90\"}}"));
        // This device's axial values are shown with two decimals, whether sent as a string or a
        // number: 23.456 becomes 23.46 and 23.4 becomes 23.40.
        assertEquals("23.40|23.46", row(a, 0));
        // After this post the right column of row 5 is empty, so the earlier 42.22 is not kept.
        assertEquals("|42.5", row(a, 5));
        assertEquals("90|", row(a, 9));

        // ASK: the server reads the body as JSON whatever content type the device names
        assertEquals("{\"code\":200,\"message\":\"上传成功\", \"data\":null}", devicePost(HttpServerCenter.A_ASK,
                "application/x-www-form-urlencoded",
                "{\"osEmpty\":false,\"odEmpty\":true,\"osAL\":\"23.7\",\"osK1V\":\"43.00\",\"osPD\":\"3.2\",\"odAL\":\"9\"}"));
        // odEmpty true leaves the right value 23.40 untouched and odAL 9 unused; osK1V 43.00 gives
        // 7.85 in row 7, and row 12 keeps the right 4.1 from A_SUOER.
        assertEquals("23.40|23.7", row(a, 0));
        assertEquals("|7.85", row(a, 7));
        assertEquals("4.1|3.2", row(a, 12));
    }

    @Test
    public void ljPostFillsBiometryAndRefractionRowsOnlyInAScanMode() throws Exception {
        // Answer for the screen's start-up info request.
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1,\"data\":{}}"));
        BioMeasureActivity a = open(RuntimeEnvironment.getApplication().getString(R.string.machine_axial_lj),
                ",\"student\":{\"idCard\":\"S001\",\"name\":\"张三\"}");
        String reply = "{\"status\": \"success\",\"message\":\"数据上传成功\"}";
        String data = "\"eyeR_S0\":\"-1.25\",\"eyeL_S\":\"-0.50\",\"eyeR_SE\":\"-1.00\",\"eye_PD\":\"62\","
                + "\"eyeL_ALAVG\":\"23.9\",\"eyeR_K1\":\"42.0\",\"eyeL_PS\":\"4.0\"}";
        // A BScan post gets the same reply but changes nothing on screen.
        assertEquals(reply, devicePost(HttpServerCenter.A_LJ, JSON, "{\"measureType\":\"BScan\"," + data));
        assertEquals("|", row(a, 0));
        assertEquals("", text(a, R.id.tv_diopter_pd));

        // Only AScan fills the screen: eyeR_S0 goes to the first right sphere, eyeL_S to the left
        // mean, then the PD, and the left AL, right K1 and left PS into rows 0, 5 and 12.
        assertEquals(reply, devicePost(HttpServerCenter.A_LJ, JSON, "{\"measureType\":\"AScan\"," + data));
        assertEquals("-1.25", text(a, R.id.tv_right_1_sph));
        assertEquals("-0.50", text(a, R.id.tv_left_mean_sph));
        assertEquals("62", text(a, R.id.tv_diopter_pd));
        assertEquals("|23.9", row(a, 0));
        assertEquals("42.0|", row(a, 5));
        assertEquals("|4.0", row(a, 12));
    }

    @Test
    public void zeissOverHttpFillsRowsOrShowsTheError() throws Exception {
        // The first fetch gets HTTP 500 and its error text shows in a dialog; the second fetch
        // gets the JSON.
        server.enqueue(new MockResponse().setResponseCode(500));
        // Values fill the right or left column by their r_ or l_ prefix; r_radius_r1 7.80 fills
        // row 7 and gives 43.27 in row 5.
        server.enqueue(new MockResponse().setBody("{\"l_axial_length_mean\":\"23.41\",\"r_radius_r1\":\"7.80\",\"r_wtw_mean\":\"12.1\"}"));
        BioMeasureActivity a = open(RuntimeEnvironment.getApplication().getString(R.string.machine_zeiss),
                ",\"zeiss_url\":\"" + server.url("/zeiss") + "\"");
        a.findViewById(R.id.tvStart2).performClick();
        waitForRow0(a);
        assertTrue(dialogText(), dialogText().contains("HTTP 500"));
        // Clearing the recorded dialogs lets waitForRow0 stop on the row and not on the old
        // dialog.
        ShadowDialog.reset();

        a.findViewById(R.id.tvStart2).performClick();
        waitForRow0(a);
        assertEquals("|23.41", row(a, 0));
        assertEquals("43.27|", row(a, 5));
        assertEquals("7.80|", row(a, 7));
        assertEquals("12.1|", row(a, 13));
        // The fetch goes to the configured URL's path.
        assertEquals("/zeiss", server.takeRequest().getPath());
    }

    @Test
    public void zeissShareExportNewestFileFillsRowsOrNoExportShowsTheError() throws Exception {
        File dir = Files.createTempDirectory("zeiss").toFile();
        BioMeasureActivity a = open(RuntimeEnvironment.getApplication().getString(R.string.machine_zeiss_usb),
                ",\"zeiss_share_dir\":\"" + dir.getAbsolutePath() + "\"");
        a.findViewById(R.id.tvStart2).performClick();
        waitForRow0(a);
        // With an empty folder the error dialog mentions .csv.
        assertTrue(dialogText().contains(".csv"));
        ShadowDialog.reset();

        File old = new File(dir, "old.csv");
        try (FileWriter w = new FileWriter(old)) {
            w.write("osAl,odAl\n20.00,20.00\n");
        }
        // old.csv is dated a minute back so that new.csv is the newest file and only its values
        // appear.
        old.setLastModified(System.currentTimeMillis() - 60000);
        try (FileWriter w = new FileWriter(new File(dir, "new.csv"))) {
            // Columns are found by header name in any order, and the last data row wins: 23.56 and
            // 23.41 rather than the first row's values.
            w.write("odAl,osAl,osK1,odAx\n23.10,23.20,40.00,90\n23.56,23.41,43.25,88\n");
        }
        a.findViewById(R.id.tvStart2).performClick();
        waitForRow0(a);
        assertEquals("23.56|23.41", row(a, 0));
        assertEquals("|43.25", row(a, 5));
        // Row 7 shows 7.80 from osK1 43.25.
        assertEquals("|7.80", row(a, 7));
        // odAx 88 from the last row fills the right of row 9.
        assertEquals("88|", row(a, 9));
    }

    @Test
    public void manualEntryEditsRowsAndClearEmptiesThem() {
        BioMeasureActivity a = open(RuntimeEnvironment.getApplication().getString(R.string.machine_axial_hand), "");
        RecyclerView rv = a.findViewById(R.id.rv_bio_measure);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView.ViewHolder axis = rv.getAdapter().createViewHolder(rv, 0);
        // Row 9 is bound on a fresh holder; an edit there still reaches the adapter's data, as row
        // then reads it back.
        rv.getAdapter().bindViewHolder(axis, 9);
        ((EditText) first.findViewById(R.id.et_bio_input_left)).setText("23.45");
        ((EditText) axis.itemView.findViewById(R.id.et_bio_input_right)).setText("90");
        assertEquals("|23.45", row(a, 0));
        assertEquals("90|", row(a, 9));
        // isNotEmpty reports the typed values.
        assertTrue(a.isNotEmpty());

        // The clear action empties both rows, including the one edited through the fresh holder.
        a.findViewById(R.id.title_tv_clear_data).performClick();
        assertEquals("|", row(a, 0));
        assertEquals("|", row(a, 9));
        assertTrue(!a.isNotEmpty());
    }

    /**
     * Registered only inside xsgReceiverPostsResultAndAnswersOrRejects; it queues each ResultModel
     * it receives.
     */
    @Subscribe
    public void onResult(ResultModel model) {
        results.add(model);
    }

    @Test
    public void xsgReceiverPostsResultAndAnswersOrRejects() throws Exception {
        // Opens the screen with no machine; the receiver is reached on XsgHttpService.PORT.
        open("", "");
        EventBus.getDefault().register(this);
        try {
            // A JSON post to /v1/screen/complete is answered with code 0000 and posts one
            // ResultModel.
            assertEquals("{\"code\":\"0000\",\"msg\":\"成功\"}", post(XsgHttpService.PORT, "/v1/screen/complete", JSON, "{\"no\":\"1\"}"));
            assertNotNull(results.poll(5, TimeUnit.SECONDS));
            String rejected = "{\"code\":\"0002\",\"msg\":\"参数格式错误\"}";
            // A different path, or a form body on the right path, gets code 0002 and posts
            // nothing, as the empty queue shows.
            assertEquals(rejected, post(XsgHttpService.PORT, "/v1/screen/other", JSON, "{\"no\":\"1\"}"));
            assertEquals(rejected, post(XsgHttpService.PORT, "/v1/screen/complete", "application/x-www-form-urlencoded", "postData={}"));
            assertTrue(results.isEmpty());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave this test object
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
    }
}
