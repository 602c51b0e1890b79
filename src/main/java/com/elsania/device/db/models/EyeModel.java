/*
 * Fluent holder for one refraction reading of both eyes for a card. Setters return this so calls
 * chain, and all readings stay as text without parsing or validation.
 */
package com.elsania.device.db.models;

/**
 * 一次验光读数（screenCount 0-2，3 为平均值）
 */
public class EyeModel {
    private String idCard;
    /**
     * Kept as text; no time format is enforced here.
     */
    private String screenTime;
    /**
     * Defaults to 0 when never set.
     */
    private int screenCount;
    private String r_s;
    private String r_c;
    private String r_a;
    private String l_s;
    private String l_c;
    private String l_a;
    /**
     * Set independently of screenCount; changing one does not change the other.
     */
    private boolean averageValue;

    public String getIdCard() {
        return idCard;
    }

    /**
     * Example: new EyeModel().setIdCard(card).setScreenCount(3).setAverageValue(true) builds an
     * average record in one expression.
     */
    public EyeModel setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getScreenTime() {
        return screenTime;
    }

    public EyeModel setScreenTime(String screenTime) {
        this.screenTime = screenTime;
        return this;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public EyeModel setScreenCount(int screenCount) {
        this.screenCount = screenCount;
        return this;
    }

    public String getR_s() {
        return r_s;
    }

    public EyeModel setR_s(String r_s) {
        this.r_s = r_s;
        return this;
    }

    public String getR_c() {
        return r_c;
    }

    public EyeModel setR_c(String r_c) {
        this.r_c = r_c;
        return this;
    }

    public String getR_a() {
        return r_a;
    }

    public EyeModel setR_a(String r_a) {
        this.r_a = r_a;
        return this;
    }

    public String getL_s() {
        return l_s;
    }

    public EyeModel setL_s(String l_s) {
        this.l_s = l_s;
        return this;
    }

    public String getL_c() {
        return l_c;
    }

    public EyeModel setL_c(String l_c) {
        this.l_c = l_c;
        return this;
    }

    public String getL_a() {
        return l_a;
    }

    public EyeModel setL_a(String l_a) {
        this.l_a = l_a;
        return this;
    }

    public boolean isAverageValue() {
        return averageValue;
    }

    public EyeModel setAverageValue(boolean averageValue) {
        this.averageValue = averageValue;
        return this;
    }
}
