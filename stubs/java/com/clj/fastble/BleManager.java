/*
 * Stand-in for FastBle's com.clj.fastble.BleManager (com.clj.fastble is not served by any
 * registry). Only the member the app calls: the devices connected over GATT, from Android's
 * BluetoothManager.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public List<BluetoothDevice> getAllConnectedDevice() {
        BluetoothManager manager = (BluetoothManager) Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getConnectedDevices(BluetoothProfile.GATT);
    }
}
