/*
 * A flat read-only record of one reading per eye, with the same seven string measures under the l_
 * and r_ prefixes. ZeissHttpCenter fills it with Gson, which matches JSON keys to these field
 * names, so renaming a field silently leaves its value null. Keys missing from the JSON also leave
 * their fields null, and nothing here checks that a value is numeric.
 */
package com.elsania.device.http.zeiss;

/**
 * 蔡司生物测量仪 HTTP 数据，l 左眼 / r 右眼
 */
public class ZeissData {
    private String l_axial_length_mean;
    private String l_acd_mean;
    private String l_radius_r1;
    private String l_radius_r2;
    private String l_radius_r1_axis;
    private String l_radius_r2_axis;
    private String l_wtw_mean;
    private String r_axial_length_mean;
    private String r_acd_mean;
    private String r_radius_r1;
    private String r_radius_r2;
    private String r_radius_r1_axis;
    private String r_radius_r2_axis;
    private String r_wtw_mean;

    public String getL_axial_length_mean() {
        return l_axial_length_mean;
    }

    public String getL_acd_mean() {
        return l_acd_mean;
    }

    public String getL_radius_r1() {
        return l_radius_r1;
    }

    public String getL_radius_r2() {
        return l_radius_r2;
    }

    public String getL_radius_r1_axis() {
        return l_radius_r1_axis;
    }

    public String getL_radius_r2_axis() {
        return l_radius_r2_axis;
    }

    public String getL_wtw_mean() {
        return l_wtw_mean;
    }

    public String getR_axial_length_mean() {
        return r_axial_length_mean;
    }

    public String getR_acd_mean() {
        return r_acd_mean;
    }

    public String getR_radius_r1() {
        return r_radius_r1;
    }

    public String getR_radius_r2() {
        return r_radius_r2;
    }

    public String getR_radius_r1_axis() {
        return r_radius_r1_axis;
    }

    public String getR_radius_r2_axis() {
        return r_radius_r2_axis;
    }

    public String getR_wtw_mean() {
        return r_wtw_mean;
    }
}
