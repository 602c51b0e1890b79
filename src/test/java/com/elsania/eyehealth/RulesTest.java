/*
 * Pins two conversions with worked values: the spherical equivalent, and the radius/keratometry
 * conversion.
 */
package com.elsania.eyehealth;

import com.elsania.device.analysize.util.BioUtil;
import com.elsania.device.analysize.util.ParseNidekData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The conversions the screens rest on. */
public class RulesTest {
    @Test
    public void sphericalEquivalentIsSphereAndHalfTheCylinderBlankAsZero() {
        // Second argument plus half the first: -6.75 + (-0.375) = -7.125, shown as -7.13, so the
        // half rounds away from zero at two places. A blank or null part counts as zero.
        assertEquals("-7.13", ParseNidekData.getSe("-0.75", "-06.75").toPlainString());
        assertEquals("1.50", ParseNidekData.getSe("", "1.50").toPlainString());
        assertEquals("-0.25", ParseNidekData.getSe("-0.50", null).toPlainString());
    }

    @Test
    public void radiusAndKeratometryConvertBothWays() {
        // 7.94 and 42.51 convert into each other, so one call serves both directions; a blank
        // input gives a blank result.
        assertEquals("7.94", BioUtil.convertRK("42.51"));
        assertEquals("42.51", BioUtil.convertRK("7.94"));
        assertEquals("", BioUtil.convertRK(""));
    }
}
