/*
 * Mutable text holder for each eye's spherical equivalent and the pupil distance, kept in
 * StudentModel's list and saved as JSON by DBCenter.
 */
package com.elsania.device.db.models;

/**
 * 双眼等效球镜与瞳距
 */
public class EyeSeModel {
    private String r_se;
    private String l_se;
    private String pd;

    public String getR_se() {
        return r_se;
    }

    public void setR_se(String r_se) {
        this.r_se = r_se;
    }

    public String getL_se() {
        return l_se;
    }

    public void setL_se(String l_se) {
        this.l_se = l_se;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }
}
