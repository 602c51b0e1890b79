/*
 * Carries one student's biometric measurements, one value per eye for each quantity, plus device,
 * user, save type and reason fields. It is nested in a ScreeningPlanInfoModel and leaves the app
 * only as part of that record. There are setters and no getters, so the values are read back only
 * by serialization.
 */
package com.elsania.eyehealth.common.database;

/**
 * 生物测量数据（上传 uploadBioInfo 的请求体），Os 左眼 / Od 右眼
 */
public class ScreeningPlanInfoBioModel {
    /**
     * Boxed Float fields stay null until set. A default Gson, as built by Api's converter and by
     * ScreeningPlanInfoCrud, leaves null fields out of the JSON, so an unmeasured value is omitted
     * rather than sent as 0.
     */
    private Float bioOsAl;
    private Float bioOdAl;
    private Float bioOsCct;
    private Float bioOdCct;
    private Float bioOsAd;
    private Float bioOdAd;
    private Float bioOsLt;
    private Float bioOdLt;
    private Float bioOsVt;
    private Float bioOdVt;
    private Float bioOsK1;
    private Float bioOdK1;
    private Float bioOsK2;
    private Float bioOdK2;
    private Float bioOsR1;
    private Float bioOdR1;
    private Float bioOsR2;
    private Float bioOdR2;
    /**
     * These four are whole numbers, boxed as Integer so they can also stay null and be left out.
     */
    private Integer bioOsAone;
    private Integer bioOdAone;
    private Integer bioOsAtwo;
    private Integer bioOdAtwo;
    private Float bioOsAst;
    private Float bioOdAst;
    private Float bioOsPd;
    private Float bioOdPd;
    private Float bioOsWtw;
    private Float bioOdWtw;
    /**
     * createUser and saveType are primitives, so they are always written and read 0 when never
     * set.
     */
    private long createUser;
    /**
     * String fields, like the boxed ones, are null and omitted until set.
     */
    private String bioDeviceName;
    private String bioDeviceNo;
    private int saveType;
    /**
     * This studentCard is separate from the parent record's studentCard; neither setter copies one
     * into the other.
     */
    private String studentCard;
    private String bioReason;

    /**
     * Passing null to any boxed setter clears that value back to omitted.
     */
    public void setBioOsAl(Float bioOsAl) {
        this.bioOsAl = bioOsAl;
    }

    public void setBioOdAl(Float bioOdAl) {
        this.bioOdAl = bioOdAl;
    }

    public void setBioOsCct(Float bioOsCct) {
        this.bioOsCct = bioOsCct;
    }

    public void setBioOdCct(Float bioOdCct) {
        this.bioOdCct = bioOdCct;
    }

    public void setBioOsAd(Float bioOsAd) {
        this.bioOsAd = bioOsAd;
    }

    public void setBioOdAd(Float bioOdAd) {
        this.bioOdAd = bioOdAd;
    }

    public void setBioOsLt(Float bioOsLt) {
        this.bioOsLt = bioOsLt;
    }

    public void setBioOdLt(Float bioOdLt) {
        this.bioOdLt = bioOdLt;
    }

    public void setBioOsVt(Float bioOsVt) {
        this.bioOsVt = bioOsVt;
    }

    public void setBioOdVt(Float bioOdVt) {
        this.bioOdVt = bioOdVt;
    }

    public void setBioOsK1(Float bioOsK1) {
        this.bioOsK1 = bioOsK1;
    }

    public void setBioOdK1(Float bioOdK1) {
        this.bioOdK1 = bioOdK1;
    }

    public void setBioOsK2(Float bioOsK2) {
        this.bioOsK2 = bioOsK2;
    }

    public void setBioOdK2(Float bioOdK2) {
        this.bioOdK2 = bioOdK2;
    }

    public void setBioOsR1(Float bioOsR1) {
        this.bioOsR1 = bioOsR1;
    }

    public void setBioOdR1(Float bioOdR1) {
        this.bioOdR1 = bioOdR1;
    }

    public void setBioOsR2(Float bioOsR2) {
        this.bioOsR2 = bioOsR2;
    }

    public void setBioOdR2(Float bioOdR2) {
        this.bioOdR2 = bioOdR2;
    }

    public void setBioOsAone(Integer bioOsAone) {
        this.bioOsAone = bioOsAone;
    }

    public void setBioOdAone(Integer bioOdAone) {
        this.bioOdAone = bioOdAone;
    }

    public void setBioOsAtwo(Integer bioOsAtwo) {
        this.bioOsAtwo = bioOsAtwo;
    }

    public void setBioOdAtwo(Integer bioOdAtwo) {
        this.bioOdAtwo = bioOdAtwo;
    }

    public void setBioOsAst(Float bioOsAst) {
        this.bioOsAst = bioOsAst;
    }

    public void setBioOdAst(Float bioOdAst) {
        this.bioOdAst = bioOdAst;
    }

    public void setBioOsPd(Float bioOsPd) {
        this.bioOsPd = bioOsPd;
    }

    public void setBioOdPd(Float bioOdPd) {
        this.bioOdPd = bioOdPd;
    }

    public void setBioOsWtw(Float bioOsWtw) {
        this.bioOsWtw = bioOsWtw;
    }

    public void setBioOdWtw(Float bioOdWtw) {
        this.bioOdWtw = bioOdWtw;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public void setBioDeviceName(String bioDeviceName) {
        this.bioDeviceName = bioDeviceName;
    }

    public void setBioDeviceNo(String bioDeviceNo) {
        this.bioDeviceNo = bioDeviceNo;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public void setBioReason(String bioReason) {
        this.bioReason = bioReason;
    }
}
