/*
 * At application start-up, initialises the blankj utilities and then starts background services
 * based on stored settings. Utils.init runs before any DataCenter read, followed by the optional
 * HTTP device server, the XsgHttpService, and a BLE connection to the saved address.
 */
package com.elsania.eyehealth.base;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elsania.common.util.LogUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.http.xsg.XsgHttpService;

import java.io.IOException;

public class SgApp extends Application {

    /** 1 = 直连, 2 = 本地站点 */
    public static int getCurrentLinkStyle() {
        // Returns 0 when no value has been stored.
        return SPUtils.getInstance().getInt(DataCenter.KEY_LINK_STYLE, 0);
    }

    /** 0 = 计划信息 (plan model), 其它 = 本地学生 (local student entity) */
    public static int getCurrentDirectStyle() {
        return SPUtils.getInstance().getInt(DataCenter.KEY_DIRECT_STYLE, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);

        int devCode = DataCenter.getInstance().getHttpDevCode();
        // A stored device code of 0 means the HTTP device server is not started.
        if (devCode != 0) {
            HttpServerCenter.getInstance().start(devCode);
        }
        try {
            // A failed start is only logged, so the app still launches and the BLE connection
            // below is still attempted.
            new XsgHttpService().start();
        } catch (IOException e) {
            LogUtils.e("XsgHttpService start failed: " + e);
        }
        String address = DataCenter.getInstance().getBleAddress();
        // Connects only when a BLE address has been saved.
        if (!TextUtils.isEmpty(address)) {
            BleCenter.getInstance().connect(address);
        }
    }
}
