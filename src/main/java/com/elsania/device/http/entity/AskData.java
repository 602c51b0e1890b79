/*
 * Read-only holder for one upload, with an empty flag per eye and text measurements for the os and
 * od eyes. It has no setters or constructor, so its fields can only be filled by reflective
 * deserialization.
 */
package com.elsania.device.http.entity;

/**
 * 生物测量仪（A_ASK）上传数据，os 左眼 / od 右眼
 */
public class AskData {
    /**
     * The flags are independent of the fields; a true flag does not clear the matching values
     * here.
     */
    private boolean osEmpty;
    private boolean odEmpty;

    /**
     * Missing keys leave fields null, so check for null before parsing any value as a number.
     */
    private String osAL;
    private String osK1V;
    private String osK2V;
    private String osK1D;
    private String osK2D;
    private String osAstV;
    private String osPD;
    private String osWTW;

    private String odAL;
    private String odK1V;
    private String odK2V;
    private String odK1D;
    private String odK2D;
    private String odAstV;
    private String odPD;
    private String odWTW;

    public boolean isOsEmpty() {
        return osEmpty;
    }

    public boolean isOdEmpty() {
        return odEmpty;
    }

    public String getOsAL() {
        return osAL;
    }

    public String getOsK1V() {
        return osK1V;
    }

    public String getOsK2V() {
        return osK2V;
    }

    public String getOsK1D() {
        return osK1D;
    }

    public String getOsK2D() {
        return osK2D;
    }

    public String getOsAstV() {
        return osAstV;
    }

    public String getOsPD() {
        return osPD;
    }

    public String getOsWTW() {
        return osWTW;
    }

    public String getOdAL() {
        return odAL;
    }

    public String getOdK1V() {
        return odK1V;
    }

    public String getOdK2V() {
        return odK2V;
    }

    public String getOdK1D() {
        return odK1D;
    }

    public String getOdK2D() {
        return odK2D;
    }

    public String getOdAstV() {
        return odAstV;
    }

    public String getOdPD() {
        return odPD;
    }

    public String getOdWTW() {
        return odWTW;
    }
}
