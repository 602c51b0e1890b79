/*
 * Student record read through getters, with only screen type settable and eye readings appended.
 * DBCenter stores id card, plan code, screen type, time and both lists, but not name, school,
 * class, grade or age.
 */
package com.elsania.device.db.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地学生记录
 */
public class StudentModel {
    private String idCard;
    private String planCode;
    private String name;
    private String school;
    private String clazzName;
    private String gradeName;
    /**
     * Age is text, so numeric comparisons need parsing first.
     */
    private String age;
    private String screenTime;
    private int screenType;
    /**
     * Initialized empty, so appending works at once and an unused list saves as [].
     */
    private List<EyeModel> eyeModels = new ArrayList<>();
    private List<EyeSeModel> eyeSeModels = new ArrayList<>();

    public String getIdCard() {
        return idCard;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getAge() {
        return age;
    }

    public String getScreenTime() {
        return screenTime;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public List<EyeModel> getEyeModels() {
        return eyeModels;
    }

    /**
     * Appends rather than replaces: calling twice with the same list stores each reading twice.
     */
    public void addEyeModels(List<EyeModel> models) {
        eyeModels.addAll(models);
    }

    public List<EyeSeModel> getEyeSeModels() {
        return eyeSeModels;
    }

    /**
     * Duplicates are not checked.
     */
    public void addEyeSeModel(EyeSeModel model) {
        eyeSeModels.add(model);
    }
}
