/*
 * A read-only refraction result whose right-eye and left-eye strings and PD are each returned
 * exactly as stored. There are no setters, so any value left unset stays null, and callers must
 * check for that before parsing.
 */
package com.elsania.device.http.wanling;

/**
 * 万灵验光结果：R 右眼 / L 左眼，DS 球镜，DC 柱镜，Axis 轴位，SE 等效球镜
 */
public class MeasureResult {
    private String RDS;
    private String RDC;
    private String RAxis;
    private String RSE;
    private String LDS;
    private String LDC;
    private String LAxis;
    private String LSE;
    private String PD;

    public String getRDS() {
        return RDS;
    }

    public String getRDC() {
        return RDC;
    }

    public String getRAxis() {
        return RAxis;
    }

    public String getRSE() {
        return RSE;
    }

    public String getLDS() {
        return LDS;
    }

    public String getLDC() {
        return LDC;
    }

    public String getLAxis() {
        return LAxis;
    }

    public String getLSE() {
        return LSE;
    }

    public String getPD() {
        return PD;
    }
}
