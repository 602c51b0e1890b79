/*
 * Plan record for one student. Identity, school and class fields have no setters and are filled
 * only by deserialization, or for the card also by the one-argument constructor. The biometric
 * date, status and nested ScreeningPlanInfoBioModel are set before upload or local save.
 */
package com.elsania.eyehealth.common.database;

/**
 * 直连模式下学生的筛查计划记录
 */
public class ScreeningPlanInfoModel {
    private String studentCard;
    private String studentName;
    // 1 男
    private int sex;
    private int age;
    private String schoolName;
    private String clazzName;
    private String gradeName;
    private String bioExamineDate;
    /**
     * Primitive, so it serializes as 0 when never set.
     */
    private int bioStatus;
    /**
     * Null until setScreeningPlanInfoBio or setDataBio runs; because both write this field,
     * whichever is called last wins.
     */
    private ScreeningPlanInfoBioModel screeningPlanInfoBio;

    public ScreeningPlanInfoModel() {
    }

    public ScreeningPlanInfoModel(String studentCard) {
        this.studentCard = studentCard;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setBioExamineDate(String bioExamineDate) {
        this.bioExamineDate = bioExamineDate;
    }

    public void setBioStatus(int bioStatus) {
        this.bioStatus = bioStatus;
    }

    public ScreeningPlanInfoBioModel getScreeningPlanInfoBio() {
        return screeningPlanInfoBio;
    }

    public void setScreeningPlanInfoBio(ScreeningPlanInfoBioModel screeningPlanInfoBio) {
        this.screeningPlanInfoBio = screeningPlanInfoBio;
    }

    // 与 setScreeningPlanInfoBio 同一字段
    public void setDataBio(ScreeningPlanInfoBioModel dataBio) {
        this.screeningPlanInfoBio = dataBio;
    }
}
