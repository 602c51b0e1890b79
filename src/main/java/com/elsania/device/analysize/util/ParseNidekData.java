/*
 * Computes a spherical equivalent from textual cylinder and sphere values with exact BigDecimal
 * arithmetic.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ParseNidekData {

    /**
     * 等效球镜 SE = 球镜 + 柱镜 / 2，保留两位小数；空文本按 0 计
     */
    public static BigDecimal getSe(String cyl, String sph) {
        BigDecimal c = TextUtils.isEmpty(cyl) ? BigDecimal.ZERO : new BigDecimal(cyl.trim());
        BigDecimal s = TextUtils.isEmpty(sph) ? BigDecimal.ZERO : new BigDecimal(sph.trim());
        // Example: cyl "-1.25" and sph "-2.00" give -2.00 + -0.625 = -2.625, rounded HALF_UP to
        // -2.63; non-numeric text throws NumberFormatException.
        return s.add(c.divide(new BigDecimal(2))).setScale(2, RoundingMode.HALF_UP);
    }
}
