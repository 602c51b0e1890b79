/*
 * Builds screen activities under Robolectric against a MockWebServer that is started before each
 * test and shut down after it. Each test first writes stored state through state(), then builds
 * the activity, which takes its header from that state. Mock responses are served in queue order,
 * so they are enqueued before the screen sends its requests.
 */
package com.elsania.eyehealth;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.diopter.DiopterMoTingActivity;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.other.BioMeasureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each screen opens with its header from the stored state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The current-student record. PLAN holds other names and ages, so each header check shows
     * which record the screen took.
     */
    static final String STUDENT = "{\"idCard\":\"S001\",\"planCode\":\"P1\",\"name\":\"张三\",\"school\":\"一小\","
            + "\"clazzName\":\"3班\",\"gradeName\":\"二年级\",\"age\":\"8\"}";
    static final String PLAN = "{\"studentCard\":\"S002\",\"studentName\":\"李四\",\"sex\":1,\"age\":9,"
            + "\"schoolName\":\"二小\",\"clazzName\":\"1班\",\"gradeName\":\"三年级\"}";
    /**
     * Each test gets a fresh server, since JUnit makes a new instance for each test method.
     */
    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Fills the stored state from JSON, the server URL pointing at the mock server. */
    void state(String json) {
        JsonObject state = new JsonParser().parse(json).getAsJsonObject();
        // Added after parsing, so it replaces any server_url in the given JSON.
        state.addProperty("server_url", server.url("/").toString());
        StartApp.fillState(state);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refractionScreenShowsCurrentStudentAndFetchesScreeningInfo() throws Exception {
        // One queued answer with resultCode 1, for the request the screen sends on opening.
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1,\"data\":{\"screeningPlanInfo\":{\"glasses\":2}}}"));
        // The machine value is read from the app's own string resource, so it matches that
        // resource text exactly.
        state("{\"link_style\":2,\"machine\":\"" + RuntimeEnvironment.getApplication().getString(R.string.machine_topcon)
                + "\",\"student\":" + STUDENT + "}");
        Activity activity = Robolectric.buildActivity(DiopterScreenActivity.class).setup().get();
        assertEquals("张三", text(activity, R.id.tv_student_name));
        assertEquals("一小", text(activity, R.id.tv_school));
        assertEquals("8", text(activity, R.id.tv_student_age));
        assertEquals("二年级", text(activity, R.id.tv_student_grade));
        // Waits up to 5 seconds; if no request came, takeRequest returns null and the next line
        // fails with a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v3/admin/screening/getScreeningInfo", request.getPath());
        // The request body carries the stored student's idCard as cardNo.
        assertTrue(request.getBody().readUtf8().contains("cardNo=S001"));
    }

    @Test
    public void screensStayUpWhenScreeningInfoFailsAndTheHeadCheckRuns() throws Exception {
        // One 500 answer for each of the two requests the screens send.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        state("{\"link_style\":2,\"machine\":\"" + RuntimeEnvironment.getApplication().getString(R.string.machine_axial_lj)
                + "\",\"student\":" + STUDENT + "}");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions that reach this thread's uncaught-exception handler, as RxJava's
        // undeliverable errors do, are collected instead of ending the run, so a crash shows up in
        // the assertion below.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Robolectric.buildActivity(DiopterScreenActivity.class).setup();
            Robolectric.buildActivity(BioMeasureActivity.class).setup();
            server.takeRequest(5, TimeUnit.SECONDS);
            server.takeRequest(5, TimeUnit.SECONDS);
            // About half a second of real time with the main looper idled, so failure callbacks
            // posted to the main thread run before the checks.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Restored in finally, so later tests keep the usual handler even if a build throws.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Exactly two requests, so neither screen sent a repeat after the 500.
        assertEquals(2, server.getRequestCount());
        assertTrue(crashes.toString(), crashes.isEmpty());

        server.enqueue(new MockResponse());
        // An empty MockResponse defaults to 200, so textHead reports 200 for the server root.
        assertEquals(200, Api.getApiService().textHead(server.url("/").toString()).blockingFirst().code());
        // The two earlier requests were already taken, so this one is the HEAD call.
        assertEquals("HEAD", server.takeRequest().getMethod());
    }

    @Test
    public void refractionScreenInDirectModeShowsPlanRecord() {
        // Both student and plan_info are stored here, and the header shows the plan record's name,
        // age and class rather than the student's.
        state("{\"link_style\":1,\"direct_style\":0,\"student\":" + STUDENT + ",\"plan_info\":" + PLAN + "}");
        Activity activity = Robolectric.buildActivity(DiopterScreenActivity.class).setup().get();
        assertEquals("李四", text(activity, R.id.tv_student_name));
        assertEquals("9", text(activity, R.id.tv_student_age));
        assertEquals("1班", text(activity, R.id.tv_student_class));
    }

    @Test
    public void biometryScreenShowsLocalStudentAndFourteenRows() {
        state("{\"link_style\":1,\"direct_style\":1,\"student_local\":{\"studentName\":\"王五\",\"sex\":2,\"age\":10}}");
        Activity activity = Robolectric.buildActivity(BioMeasureActivity.class).setup().get();
        // Runs posted main-thread work, so the header and list are filled before they are read;
        // sex 2 shows as 女.
        ShadowLooper.idleMainLooper();
        assertEquals("王五", text(activity, R.id.tv_user_name));
        assertEquals("女", text(activity, R.id.tv_user_gender));
        assertEquals("10", text(activity, R.id.tv_user_age));
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_bio_measure);
        assertEquals(14, rows.getAdapter().getItemCount());
    }

    @Test
    public void moTingScreenShowsPlanRecord() {
        state("{\"link_style\":1,\"direct_style\":0,\"plan_info\":" + PLAN + "}");
        // An Intent with no extras, so the header can only come from stored state; PLAN's sex 1
        // shows as 男.
        Activity activity = Robolectric.buildActivity(DiopterMoTingActivity.class, new Intent()).setup().get();
        assertEquals("李四", text(activity, R.id.tv_user_name));
        assertEquals("男", text(activity, R.id.tv_user_gender));
    }
}
