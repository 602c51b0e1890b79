/*
 * Plain mutable text holder for one left-eye reading; no conversion or validation is done, so
 * values pass through as given.
 */
package com.elsania.device.analysize.entity;

/**
 * 左眼一次读数：球镜、柱镜、轴位（文本）
 */
public class OlEyes {
    /**
     * Null until set.
     */
    private String ol_s;
    private String ol_c;
    private String ol_a;

    public String getOl_s() {
        return ol_s;
    }

    public void setOl_s(String ol_s) {
        this.ol_s = ol_s;
    }

    public String getOl_c() {
        return ol_c;
    }

    public void setOl_c(String ol_c) {
        this.ol_c = ol_c;
    }

    public String getOl_a() {
        return ol_a;
    }

    public void setOl_a(String ol_a) {
        this.ol_a = ol_a;
    }
}
