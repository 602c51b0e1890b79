package com.elsania.eyehealth;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;

/** The screening server for the commit tests: answers by path (default: success), requests taken by path. */
class ServerStub {
    static final String OK = "{\"resultCode\":1,\"message\":\"已保存\"}";
    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, RecordedRequest> taken = new ConcurrentHashMap<>();

    ServerStub() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                taken.put(request.getPath(), request);
                return new MockResponse().setBody(answers.getOrDefault(request.getPath(), OK));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /** Fills the stored state, the server URL pointing here. */
    void state(String json) {
        JsonObject state = new JsonParser().parse(json).getAsJsonObject();
        state.addProperty("server_url", server.url("/").toString());
        StartApp.fillState(state);
    }

    /**
     * The latest request to this path not taken yet, waiting for it as {@link #until} does: the main looper runs
     * meanwhile, since a request may follow the answer to an earlier one.
     */
    RecordedRequest take(String path) throws InterruptedException {
        until(() -> taken.containsKey(path));
        return taken.remove(path);
    }

    /** Clicks as a user would: not within ButtonUtils' fast-click window of the last click. */
    static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510); // ButtonUtils counts real time (500 ms)
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
