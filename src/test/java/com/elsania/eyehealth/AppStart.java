package com.elsania.eyehealth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.base.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (run by the README's start command, not by the test suite):
 *   -Dstate=FILE     the stored state (JSON, keys as in the README)
 *   -Dscreen=NAME    diopter | bio | moting
 *   -Dextras=K=V,..  int intent extras (e.g. DIOPTER_EYE_TEST_KEY=1,saveType=0)
 *   -Dwait=SECONDS   keep the screen open this long (device posts to the app's servers meanwhile), then print again
 *   -Ddevice=FILE    the Bluetooth device at ble_address sends this file's bytes once the screen is open (through the
 *                    shadow socket's input, or as GATT notifications of 20 bytes for BLE machines), then print again
 *   -Dclick=ID,..    then click these views by id name (in the open dialog, else the screen), e.g. tv_submit,btnEnsure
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
        String device = System.getProperty("device", "");
        BluetoothGatt gatt = null;
        BluetoothGattCharacteristic characteristic = null;
        if (!device.isEmpty()) {
            // The device comes up: a socket machine's link is opened by SgApp (wait for it); a BLE machine offers one
            // service with a notify/write characteristic and connects to the GATT client SgApp opened.
            String address = DataCenter.getInstance().getBleAddress();
            List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
            if (gatts.isEmpty()) {
                for (int i = 0; i < 100 && BleCenter.getInstance().getConnectedBleDevice() == null; i++) {
                    Thread.sleep(50);
                }
            } else {
                gatt = gatts.get(0);
                characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
                characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                        BluetoothGattDescriptor.PERMISSION_WRITE));
                BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(characteristic);
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).notifyConnection(address);
            }
        }
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        ShadowLooper.idleMainLooper();
        print(activity);
        if (!device.isEmpty()) {
            byte[] bytes = Files.readAllBytes(Paths.get(device));
            if (gatt == null) {
                shadowOf(BleCenter.getInstance().getCurrentBluetoothSocket()).getInputStreamFeeder().write(bytes);
            } else {
                for (int i = 0; i < bytes.length; i += 20) {
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic,
                            Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
                }
            }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("---- after the device record");
            print(activity);
        }
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("wait", "0"));
        if (end > System.currentTimeMillis()) {
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("---- after " + System.getProperty("wait") + " s");
            print(activity);
        }
        for (String name : System.getProperty("click", "").split(",")) {
            if (!name.isEmpty()) {
                click(activity, name);
            }
        }
    }

    /** Clicks, then lets the screen work (uploads answer) for up to 3 s, and prints the dialog it shows. */
    private static void click(Activity activity, String name) throws InterruptedException {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        boolean inDialog = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
        (inDialog ? dialog.findViewById(id) : activity.findViewById(id)).performClick();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !activity.isFinishing(); ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("---- after click " + name + (activity.isFinishing() ? " (screen closed)" : ""));
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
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
