/*
 * Singleton that connects by address over GATT or over an RFCOMM socket, choosing at call time by
 * whether the current screening machine name matches a GATT machine string. After a GATT connect
 * it discovers services and queues a descriptor write for each notifying characteristic. It issues
 * those writes one at a time from the callbacks, then passes every notified value to the listener.
 * send needs the socket, and write needs the GATT link.
 */
package com.elsania.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 验光设备的蓝牙连接（Android 自带蓝牙 API）。
 * 经典蓝牙设备走 SPP 串口 socket，由 DiopterScreenPresenter 读取输入流；
 * BLE 设备（当前设备是 GATT 类验光仪时）走 GATT，打开所有可通知特征的通知，收到的字节交给注册的 DataListener。
 */
public class BleCenter {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Client Characteristic Configuration 描述符，写入后设备开始推送通知
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /**
     * Eager singleton; the volatile fields below are written from worker and Bluetooth callback
     * threads and read from callers.
     */
    private static final BleCenter INSTANCE = new BleCenter();

    private volatile BluetoothSocket currentSocket;
    /**
     * Set by a socket connect or by GATT STATE_CONNECTED, and cleared on GATT disconnect.
     */
    private volatile BluetoothDevice connectedDevice;
    /**
     * Assigned as soon as connectGatt returns, before services are known, so an early write finds
     * no characteristic and sends nothing.
     */
    private volatile BluetoothGatt gatt;
    private volatile DataListener dataListener;
    // GATT 一次只能有一个描述符写操作，逐个写
    private final List<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<>();

    /**
     * For GATT data, onData runs on the thread delivering Bluetooth callbacks, not necessarily the
     * main thread.
     */
    public interface DataListener {
        void onData(byte[] data);
    }

    public static BleCenter getInstance() {
        return INSTANCE;
    }

    public void connect(final String address) {
        // An address that is not a valid Bluetooth MAC makes getRemoteDevice throw
        // IllegalArgumentException.
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (isGattMachine()) {
            gatt = device.connectGatt(Utils.getApp(), false, gattCallback);
            return;
        }
        // socket.connect blocks, so it runs on a new thread, and connect returns before the socket
        // exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // Published only after connect succeeds, so callers polling the getter see
                    // either the earlier value or a connected socket.
                    currentSocket = socket;
                    connectedDevice = device;
                    LogUtils.d("BleCenter socket connected : " + address);
                } catch (IOException e) {
                    LogUtils.e("BleCenter connect " + address + " : " + e);
                }
            }
        }).start();
    }

    public BluetoothSocket getCurrentBluetoothSocket() {
        return currentSocket;
    }

    public BluetoothDevice getConnectedBleDevice() {
        return connectedDevice;
    }

    /**
     * 微清筛查仪的 JSON 命令，UTF-8 写入 socket；发出后微清进入测试中状态
     */
    public void send(String text) {
        // Reads the volatile field once; with no socket the text is dropped.
        BluetoothSocket socket = currentSocket;
        if (socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Raised only after the write and flush succeed; an IOException leaves the flag
            // unchanged.
            WeiQingStatus.setStatus(true);
        } catch (IOException e) {
            LogUtils.e("BleCenter send : " + e);
        }
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    /**
     * 写入第一个可写的 GATT 特征
     */
    public void write(byte[] data) {
        BluetoothGatt g = gatt;
        if (g == null) {
            return;
        }
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int props = characteristic.getProperties();
                // Example: props 0x12 (READ|NOTIFY) is skipped and 0x0A (READ|WRITE) is chosen;
                // discovery order decides among several writable ones.
                if ((props & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    characteristic.setValue(data);
                    // writeCharacteristic only starts the write; its outcome would arrive in
                    // onCharacteristicWrite, which gattCallback does not override.
                    g.writeCharacteristic(characteristic);
                    return;
                }
            }
        }
    }

    private boolean isGattMachine() {
        // A null or unmatched machine name equals none of the six strings, which selects the
        // socket path.
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        int[] gattMachines = {R.string.machine_nidek, R.string.machine_suowei_ble, R.string.machine_meiwo_ble,
                R.string.machine_jumu_ble, R.string.machine_fkr710_bluetooth_box, R.string.machine_fkr710_bluetooth_box_new};
        for (int id : gattMachines) {
            if (TextUtils.equals(machine, Utils.getApp().getString(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the queue head under the lock but writes outside it; onDescriptorWrite calls this
     * again, so only one write is in flight at a time.
     */
    private void writeNextDescriptor(BluetoothGatt g) {
        BluetoothGattDescriptor descriptor;
        synchronized (pendingDescriptors) {
            if (pendingDescriptors.isEmpty()) {
                return;
            }
            descriptor = pendingDescriptors.remove(0);
        }
        g.writeDescriptor(descriptor);
    }

    private void deliver(byte[] value) {
        DataListener listener = dataListener;
        if (listener != null && value != null) {
            listener.onData(value);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Discovery starts only once connected, and discovery in turn starts the notification
            // setup.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = g.getDevice();
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectedDevice = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (pendingDescriptors) {
                // Clearing first makes a repeated discovery rebuild the queue instead of adding
                // duplicates.
                pendingDescriptors.clear();
                for (BluetoothGattService service : g.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        int props = characteristic.getProperties();
                        // Notify wins when both are offered: props 0x30 gets
                        // ENABLE_NOTIFICATION_VALUE.
                        boolean notify = (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        boolean indicate = (props & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        if (!notify && !indicate) {
                            continue;
                        }
                        // Local enabling only routes updates to this callback; the descriptor
                        // write queued below is also needed.
                        g.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_UUID);
                        if (descriptor != null) {
                            descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            pendingDescriptors.add(descriptor);
                        }
                    }
                }
            }
            writeNextDescriptor(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Status is ignored, so a failed write still advances to the next descriptor.
            writeNextDescriptor(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Both overloads are handled because newer Android releases call the byte-array form
            // and older ones call this one.
            deliver(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliver(value);
        }
    };
}
