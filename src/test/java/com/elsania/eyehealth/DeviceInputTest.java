/*
 * Drives the refraction screen from each kind of device input and checks the numbers it shows.
 * Each test first writes the app state with state(), naming a machine. It then feeds input through
 * a Robolectric Bluetooth shadow (a classic socket or a GATT characteristic), through a mock web
 * server standing in for the device, or through HTTP posts to the app's own server. It then waits
 * with waitFor, which runs the main looper until the screen's text views fill, and reads the mean,
 * SE and PD views with assertMeanSePd. Every test fills the state before it opens the screen, and
 * the last test calls the box parsers directly on hand-built records.
 */
package com.elsania.eyehealth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.util.ParseHeZiData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.WeiQingStatus;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.elsania.eyehealth.ScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device input reaches the refraction screen through the Bluetooth shadows and the app's HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInputTest {
    /**
     * One Bluetooth address serves as the state's ble_address and as the address for every device
     * lookup and connect, so the shadows and BleCenter refer to the same device.
     */
    static final String ADDR = "00:11:22:33:44:55";

    static void state(int machine, String more) {
        // more is spliced just before the closing brace, so a non-empty value must start with a
        // comma, as in the Weilun test; link_style 1 and direct_style 0 are the same for every
        // test here.
        JsonObject state = new JsonParser().parse("{\"link_style\":1,\"direct_style\":0,\"ble_address\":\"" + ADDR
                + "\",\"student\":" + ScreensTest.STUDENT + more + "}").getAsJsonObject();
        // The machine is added after parsing, so its resource text is JSON-escaped instead of
        // being spliced in raw.
        state.addProperty("machine", RuntimeEnvironment.getApplication().getString(machine));
        StartApp.fillState(state);
    }

    /** The state is filled after the app started, so the link is opened here as SgApp would; waits for the socket. */
    static BluetoothSocket openSocket() throws Exception {
        // The socket is created before connecting so the test holds the instance it later feeds;
        // the wait compares by identity, so it passes only once BleCenter's current socket is that
        // same object.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        BleCenter.getInstance().connect(ADDR);
        waitFor(() -> BleCenter.getInstance().getCurrentBluetoothSocket() == socket);
        return socket;
    }

    static Activity open() {
        return Robolectric.buildActivity(DiopterScreenActivity.class).setup().get();
    }

    /** Runs the main looper (its clock too) until the condition holds, at most 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 20 ms of real time so reader and network threads can run, then
        // advances the looper clock by 100 ms so delayed posts fire; the condition is checked
        // before the first sleep, so one that already holds costs nothing.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.call());
    }

    /** The get-data button; the screen drops taps less than 500 ms apart. */
    static void getData(Activity activity) throws Exception {
        // Sleeping 550 ms before every tap keeps back-to-back calls outside that window, so the
        // second getData in the Weiqing test is a real tap and not a dropped one.
        Thread.sleep(550);
        activity.findViewById(R.id.btn_get_data).performClick();
    }

    static void assertMeanSePd(Activity a, String rightMean, String rightSe, String leftMean, String leftSe, String pd) {
        // Each mean row is compared as sphere, cylinder and axis joined by spaces, so the expected
        // strings also pin each source's number format, such as -01.25 from the boxes against
        // -1.25 from the CSV and Wanling data.
        assertEquals(rightMean, text(a, R.id.tv_right_mean_sph) + " " + text(a, R.id.tv_right_mean_cyl) + " " + text(a, R.id.tv_right_mean_axi));
        assertEquals(leftMean, text(a, R.id.tv_left_mean_sph) + " " + text(a, R.id.tv_left_mean_cyl) + " " + text(a, R.id.tv_left_mean_axi));
        assertEquals(rightSe, text(a, R.id.tv_right_se_sph));
        assertEquals(leftSe, text(a, R.id.tv_left_se_sph));
        assertEquals(pd, text(a, R.id.tv_diopter_pd));
    }

    static String texts(View view) {
        // Collects the text of every TextView in the tree, depth first, each followed by a bar, so
        // a dialog's message can be found with contains without knowing its view ids; a view that
        // is neither kind yields an empty string.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void socketMachineRecordFillsReadingsMeanSeAndPd() throws Exception {
        state(R.string.machine_nidek_bluetooth_box, "");
        BluetoothSocket socket = openSocket();
        Activity a = open();
        // The single/multi test buttons re-show the box's last frame: with none yet, a reminder.
        a.findViewById(R.id.btn_single).performClick();
        assertEquals(a.getString(R.string.remind_please_check_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The box's frame arrives in two reads, split inside a record.
        byte[] frame = Files.readAllBytes(Paths.get("examples/device-nidek-box.dat"));
        // Only the first 30 bytes are written, and waiting until available() is 0 makes sure the
        // reader has taken them before the rest arrives, so the parser really sees a record split
        // across two reads.
        shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOf(frame, 30));
        waitFor(() -> socket.getInputStream().available() == 0);
        shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOfRange(frame, 30, frame.length));
        waitFor(() -> !text(a, R.id.tv_right_mean_sph).isEmpty());
        // Row values keep the box's zero-padded form.
        assertEquals("-01.50", text(a, R.id.tv_right_1_sph));
        assertEquals("-01.00", text(a, R.id.tv_right_3_sph));
        assertEquals("-00.75", text(a, R.id.tv_left_3_sph));
        // The SE values match sphere plus half the cylinder: right -1.25 + (-0.50 / 2) = -1.50,
        // left -1.00 + (-0.25 / 2) = -1.125, shown as -1.13.
        assertMeanSePd(a, "-01.25 -00.50 180", "-1.50", "-01.00 -00.25 175", "-1.13", "62");
        // Multi re-shows the same last frame, so the rows and means must stay unchanged.
        a.findViewById(R.id.btn_multi).performClick();
        assertEquals("-01.50", text(a, R.id.tv_right_1_sph));
        assertMeanSePd(a, "-01.25 -00.50 180", "-1.50", "-01.00 -00.25 175", "-1.13", "62");
        // A frame with only the automatic reading of each eye: that reading is the mean.
        shadowOf(socket).getInputStreamFeeder().write("\001DRM\002OR-02.00-00.50090\027\nOL-02.50-00.25010\027\nPD60????\n\004"
                .getBytes(StandardCharsets.ISO_8859_1));
        // The first frame set PD to 62, so waiting for 60 detects that the second frame has been
        // applied.
        waitFor(() -> text(a, R.id.tv_diopter_pd).equals("60"));
        // Right SE -2.00 + (-0.50 / 2) = -2.25; left -2.50 + (-0.25 / 2) = -2.625, shown as -2.63.
        assertMeanSePd(a, "-02.00 -00.50 090", "-2.25", "-02.50 -00.25 010", "-2.63", "60");
    }

    @Test
    public void gattMachineEnablesNotificationsRequestsDataAndFillsRows() throws Exception {
        state(R.string.machine_fkr710_bluetooth_box_new, "");
        BleCenter.getInstance().connect(ADDR);
        // Connecting a GATT machine makes the shadowed device open a GATT client; the last one in
        // the list is taken as the one this connect created.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR)).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // The characteristic offers both notify and write, so the app can subscribe to it and send
        // requests on it; the service and characteristic UUIDs are random, so the test expects the
        // app to pick the characteristic without a fixed UUID.
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, the one written
        // to turn notifications on.
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection lets the app discover the added service; the assertion then
        // checks that the last bytes written were the enable-notification value.
        shadowOf(gatt).notifyConnection(ADDR);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        Activity a = open();
        getData(a);
        // The get-data tap writes the single request byte 0x05.
        assertArrayEquals(new byte[]{0x05}, shadowOf(gatt).getLatestWrittenBytes());
        byte[] record = Files.readAllBytes(Paths.get("examples/device-fkr710-new.txt"));
        // The record arrives as notifications of at most 20 bytes; a 45-byte record, for example,
        // would come as 20, 20 and 5 bytes, so the app must join the chunks before parsing.
        for (int i = 0; i < record.length; i += 20) {
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch, Arrays.copyOfRange(record, i, Math.min(record.length, i + 20)));
        }
        waitFor(() -> !text(a, R.id.tv_right_mean_sph).isEmpty());
        assertEquals("-01.00", text(a, R.id.tv_right_1_sph));
        assertEquals("-01.50", text(a, R.id.tv_right_3_sph));
        assertEquals("-01.25", text(a, R.id.tv_left_3_sph));
        assertMeanSePd(a, "-01.25 -00.50 180", "-1.50", "-01.00 -00.25 175", "-1.13", "62");
    }

    @Test
    public void weiqingSendsTheChosenEyeCommandOnceUntilTheDeviceAnswers() throws Exception {
        state(R.string.machine_weiqing, "");
        BluetoothSocket socket = openSocket();
        Activity a = open();
        ((Spinner) a.findViewById(R.id.sp_eye_style)).setSelection(1);
        // With eye style 1 selected, the tap writes the command checked below to the socket's
        // output and sets the screening flag.
        getData(a);
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        // available() sizes the buffer to everything written so far, so one read takes the whole
        // command.
        byte[] command = new byte[sent.available()];
        sent.read(command);
        assertEquals("{\"msg\":\"openos\"}", new String(command, StandardCharsets.UTF_8));
        assertTrue(WeiQingStatus.getIsScreening());

        // A second tap while the flag is set writes nothing more, which the zero available()
        // confirms.
        getData(a);
        assertEquals(0, sent.available());
        // The device's done message is what clears the flag; the wait fails if the reader never
        // handles it.
        shadowOf(socket).getInputStreamFeeder().write("{\"msg\":\"done\"}".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> !WeiQingStatus.getIsScreening());
    }

    @Test
    public void weilunCsvFillsMeanRowsAndAnErrorIsShown() throws Exception {
        // The mock server plays the device's HTTP endpoint; its URL goes into the state as
        // weilun_url before the screen opens.
        MockWebServer device = new MockWebServer();
        device.start();
        try {
            state(R.string.machine_weilun_new, ",\"weilun_url\":\"" + device.url("/result.csv") + "\"");
            Activity a = open();
            // Two data rows follow the header, and the mean row shows the last one (-1.25, -0.5,
            // 180, PD 62); values come back as parsed numbers, so -0.50 is shown as -0.5.
            device.enqueue(new MockResponse().setBody("R_SPH,R_CYL,R_AXIS,R_SE,L_SPH,L_CYL,L_AXIS,L_SE,PD\n"
                    + "-2.00,-0.50,90,-2.25,-1.00,-0.25,175,-1.13,61\n-1.25,-0.50,180,-1.50,-1.00,-0.25,175,-1.13,62\n"));
            getData(a);
            waitFor(() -> !text(a, R.id.tv_right_mean_sph).isEmpty());
            assertMeanSePd(a, "-1.25 -0.5 180", "-1.50", "-1.0 -0.25 175", "-1.13", "62");

            // A 500 answer must surface as a dialog whose text includes the status; texts()
            // searches the dialog's whole view tree for it.
            device.enqueue(new MockResponse().setResponseCode(500));
            getData(a);
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("HTTP 500"));
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            device.shutdown();
        }
    }

    @Test
    public void wanlingAuthThenDataFillTheOpenScreen() throws Exception {
        state(R.string.machine_wanling, "");
        // Starting in A_SYS mode, stopping, then starting in WAN_LING checks that the server can
        // be restarted in another mode; post() then reaches it on port 9988.
        HttpServerCenter.getInstance().start(HttpServerCenter.A_SYS);
        HttpServerCenter.getInstance().stop();
        HttpServerCenter.getInstance().start(HttpServerCenter.WAN_LING);
        // The controller is kept so the screen can be destroyed in finally.
        ActivityController<DiopterScreenActivity> controller = Robolectric.buildActivity(DiopterScreenActivity.class).setup();
        try {
            // A wrong password gets 404, and no reply body is read.
            assertEquals(404, post("/auth", "{\\\"name\\\":\\\"test\\\",\\\"pwd\\\":\\\"x\\\"}").code());
            Response auth = post("/auth", "{\\\"name\\\":\\\"test\\\",\\\"pwd\\\":\\\"123\\\"}");
            JsonObject reply = new JsonParser().parse(auth.body().string()).getAsJsonObject();
            assertEquals("succ", reply.get("stat").getAsString());
            // The reply's data field is itself JSON text, so it is parsed a second time to read
            // the name.
            assertEquals("test", new JsonParser().parse(reply.get("data").getAsString()).getAsJsonObject().get("name").getAsString());

            Response data = post("/data", "{\\\"Items\\\":[{\\\"RDS\\\":\\\"-1.25\\\",\\\"RDC\\\":\\\"-0.50\\\",\\\"RAxis\\\":\\\"180\\\","
                    + "\\\"RSE\\\":\\\"-1.50\\\",\\\"LDS\\\":\\\"-1.00\\\",\\\"LDC\\\":\\\"-0.25\\\",\\\"LAxis\\\":\\\"175\\\","
                    + "\\\"LSE\\\":\\\"-1.13\\\",\\\"PD\\\":\\\"62\\\"}]}");
            // Posting the reading is enough to fill the screen that is already open; nothing on it
            // is tapped.
            assertTrue(data.body().string().contains("\"stat\":\"succ\""));
            Activity a = controller.get();
            waitFor(() -> !text(a, R.id.tv_right_mean_sph).isEmpty());
            assertMeanSePd(a, "-1.25 -0.5 180", "-1.50", "-1.0 -0.25 175", "-1.13", "62");
        } finally {
            // The screen is destroyed and the server stopped even on failure, so the next test
            // starts with neither.
            controller.destroy();
            HttpServerCenter.getInstance().stop();
        }
    }

    @Test
    public void boxParsersReadTheLeftEyeAndRecordsWithoutOptionalFields() {
        // Tomey records carry the right eye in the POWER_R line and the left in the POWER_L line;
        // the entity's maps are keyed by the string "0" for the first reading.
        EyeResultEntity tomey = ParseHeZiData.parseTomeyrc("[POWER_R],A,-1.25,-0.50,180,\r\n[POWER_L],A,-1.00,-0.25,175,\r\n");
        assertEquals("-1.25", tomey.getOrEyesMap().get("0").getOr_s());
        assertEquals("175", tomey.getOlEyesMap().get("0").getOl_a());

        // the right record carries RP, the left one not
        EyeResultEntity jingGong = ParseHeZiData.parseJinggong("SU 2,01;SS 2;MR;R -1.25,-0.50,180;RP 3.5,4.0;RV 1;RS 1;RI 1;MC 1;SE;\n"
                + "SU 2,01;SS 2;ML;R -1.00,-0.25,175;RV 1;RS 1;RI 1;MC 1;SE;\n");
        // The right axis is read although its record has the optional RP field, and the left
        // sphere is read although its record lacks it.
        assertEquals("180", jingGong.getOrEyesMap().get("0").getOr_a());
        assertEquals("-1.00", jingGong.getOlEyesMap().get("0").getOl_s());

        // Every float is little-endian; the right axis 180 goes at offset 17 and the left axis 175
        // at 29, each the third float of its triple, and PD fills the last four bytes from 65; all
        // other bytes stay zero.
        ByteBuffer bytes = ByteBuffer.allocate(69).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putFloat(9, -1.25f).putFloat(13, -0.5f).putFloat(17, 180f).putFloat(21, -1f).putFloat(25, -0.25f).putFloat(29, 175f).putFloat(65, 62f);
        EyeResultBean juMn = ParseHeZiData.parseJuMn(bytes.array());
        // EyeResultBean maps are keyed by Integer, unlike the String keys of EyeResultEntity
        // above.
        assertEquals("180", juMn.getOrEyesMap().get(0).getOr_a());
        assertEquals("175", juMn.getOlEyesMap().get(0).getOl_a());
        // PD comes back with two decimals, 62f giving "62.00".
        assertEquals("62.00", juMn.getPd());

        EyeResultBean tianle = ParseHeZiData.parseTianle("S No=12 A B ES-R-R -1.25 -0.50 180 ES-R-L -1.00 -0.25 175 E");
        assertEquals("-1.25", tianle.getOrEyesMap().get(0).getOr_s());
        assertEquals("175", tianle.getOlEyesMap().get(0).getOl_a());
        // This record has no PD field, so the bean's PD stays null rather than empty.
        assertNull(tianle.getPd());
    }

    /** A Wanling message as the device posts it: {"func":..,"data":"<JSON text>"} as the request body. */
    static Response post(String path, String data) throws Exception {
        // data is spliced into a JSON string literal without escaping, so callers pass JSON whose
        // quotes are already written as backslash-quote; func is the path without its leading
        // slash, so /auth gives auth.
        String body = "{\"func\":\"" + path.substring(1) + "\",\"data\":\"" + data + "\"}";
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:9988" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
    }
}
