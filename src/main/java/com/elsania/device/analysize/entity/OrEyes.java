/*
 * Plain mutable text holder for one right-eye reading; no conversion or validation is done, so
 * values pass through as given.
 */
package com.elsania.device.analysize.entity;

/**
 * 右眼一次读数：球镜、柱镜、轴位（文本）
 */
public class OrEyes {
    /**
     * Null until set.
     */
    private String or_s;
    private String or_c;
    private String or_a;

    public String getOr_s() {
        return or_s;
    }

    public void setOr_s(String or_s) {
        this.or_s = or_s;
    }

    public String getOr_c() {
        return or_c;
    }

    public void setOr_c(String or_c) {
        this.or_c = or_c;
    }

    public String getOr_a() {
        return or_a;
    }

    public void setOr_a(String or_a) {
        this.or_a = or_a;
    }
}
