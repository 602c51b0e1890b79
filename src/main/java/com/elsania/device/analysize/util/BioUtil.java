package com.elsania.device.analysize.util;

public class BioUtil {

    /**
     * 角膜曲率半径 r(mm) 与屈光力 K(D) 互换：r = 337.5 / K，K = 337.5 / r，保留两位小数。
     * 空文本或非数字原样返回。
     */
    public static String convertRK(String value) {
        try {
            return String.format(java.util.Locale.US, "%.2f", 337.5 / Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }
}
