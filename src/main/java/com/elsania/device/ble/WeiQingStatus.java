/*
 * Process-wide volatile flag, visible across threads, marking whether a screening run is in
 * progress.
 */
package com.elsania.device.ble;

/**
 * 微清筛查仪是否正在测试（启动命令发出后为 true，设备应答后为 false）
 */
public class WeiQingStatus {
    private static volatile boolean isScreening;

    public static void setStatus(boolean status) {
        isScreening = status;
    }

    public static boolean getIsScreening() {
        return isScreening;
    }
}
