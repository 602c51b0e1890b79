/*
 * Request body for refraction data: three readings per eye, each with Ds, Dc and Axis, plus
 * per-eye averages, Se values, pd and the plan, student, school and device fields. Nothing here
 * derives one value from another. Callers set each field, and only the averages, rightSe, leftSe
 * and pd can be read back.
 */
package com.elsania.eyehealth.common.entity;

/**
 * 验光数据上传
 */
public class DiopterEntity {
    /**
     * All measurement fields are primitive doubles, so a value never set reads 0.0 and cannot be
     * told apart from a measured zero.
     */
    private double oneRightDs;
    private double oneRightDc;
    private double oneRightAxis;
    private double oneLeftDs;
    private double oneLeftDc;
    private double oneLeftAxis;
    /**
     * Second reading, with the same layout as the first: right eye, then left eye, each with Ds,
     * Dc and Axis.
     */
    private double twoRightDs;
    private double twoRightDc;
    private double twoRightAxis;
    private double twoLeftDs;
    private double twoLeftDc;
    private double twoLeftAxis;
    /**
     * Third reading. The avg fields below are separate stored values, and setting the three
     * readings does not change them.
     */
    private double threeRightDs;
    private double threeRightDc;
    private double threeRightAxis;
    private double threeLeftDs;
    private double threeLeftDc;
    private double threeLeftAxis;
    /**
     * These averages have getters, so other code reads them back after setting them. The
     * individual readings have only setters.
     */
    private double avgRightDs;
    private double avgRightDc;
    private double avgRightAxis;
    private double avgLeftDs;
    private double avgLeftDc;
    private double avgLeftAxis;
    /**
     * Per-eye Se values; avgRightSe below has only a setter.
     */
    private double rightSe;
    private double leftSe;
    private double avgRightSe;
    private double pd;
    /**
     * Plan and student identifiers are Strings and stay null until set; schoolId is a long that
     * defaults to 0.
     */
    private String planCode;
    private String studentCard;
    private String examDate;
    private long schoolId;
    /**
     * Free-text reason and device fields, null until set.
     */
    private String refractReason;
    private String deviceNo;
    private String deviceName;
    /**
     * reserve1 has no fixed meaning in this class and is stored as given.
     */
    private String reserve1;
    /**
     * refractStatus is held as a String, not a number, and proofreadResult defaults to false when
     * never set.
     */
    private String refractStatus;
    private boolean proofreadResult;

    /**
     * Each setter just stores its argument with no range or sign check, so negative or
     * out-of-range values pass through as given.
     */
    public void setOneRightDs(double oneRightDs) {
        this.oneRightDs = oneRightDs;
    }

    public void setOneRightDc(double oneRightDc) {
        this.oneRightDc = oneRightDc;
    }

    public void setOneRightAxis(double oneRightAxis) {
        this.oneRightAxis = oneRightAxis;
    }

    public void setOneLeftDs(double oneLeftDs) {
        this.oneLeftDs = oneLeftDs;
    }

    public void setOneLeftDc(double oneLeftDc) {
        this.oneLeftDc = oneLeftDc;
    }

    public void setOneLeftAxis(double oneLeftAxis) {
        this.oneLeftAxis = oneLeftAxis;
    }

    public void setTwoRightDs(double twoRightDs) {
        this.twoRightDs = twoRightDs;
    }

    public void setTwoRightDc(double twoRightDc) {
        this.twoRightDc = twoRightDc;
    }

    public void setTwoRightAxis(double twoRightAxis) {
        this.twoRightAxis = twoRightAxis;
    }

    public void setTwoLeftDs(double twoLeftDs) {
        this.twoLeftDs = twoLeftDs;
    }

    public void setTwoLeftDc(double twoLeftDc) {
        this.twoLeftDc = twoLeftDc;
    }

    public void setTwoLeftAxis(double twoLeftAxis) {
        this.twoLeftAxis = twoLeftAxis;
    }

    public void setThreeRightDs(double threeRightDs) {
        this.threeRightDs = threeRightDs;
    }

    public void setThreeRightDc(double threeRightDc) {
        this.threeRightDc = threeRightDc;
    }

    public void setThreeRightAxis(double threeRightAxis) {
        this.threeRightAxis = threeRightAxis;
    }

    public void setThreeLeftDs(double threeLeftDs) {
        this.threeLeftDs = threeLeftDs;
    }

    public void setThreeLeftDc(double threeLeftDc) {
        this.threeLeftDc = threeLeftDc;
    }

    public void setThreeLeftAxis(double threeLeftAxis) {
        this.threeLeftAxis = threeLeftAxis;
    }

    public double getAvgRightDs() {
        return avgRightDs;
    }

    public void setAvgRightDs(double avgRightDs) {
        this.avgRightDs = avgRightDs;
    }

    public double getAvgRightDc() {
        return avgRightDc;
    }

    public void setAvgRightDc(double avgRightDc) {
        this.avgRightDc = avgRightDc;
    }

    public double getAvgRightAxis() {
        return avgRightAxis;
    }

    public void setAvgRightAxis(double avgRightAxis) {
        this.avgRightAxis = avgRightAxis;
    }

    public double getAvgLeftDs() {
        return avgLeftDs;
    }

    public void setAvgLeftDs(double avgLeftDs) {
        this.avgLeftDs = avgLeftDs;
    }

    public double getAvgLeftDc() {
        return avgLeftDc;
    }

    public void setAvgLeftDc(double avgLeftDc) {
        this.avgLeftDc = avgLeftDc;
    }

    public double getAvgLeftAxis() {
        return avgLeftAxis;
    }

    public void setAvgLeftAxis(double avgLeftAxis) {
        this.avgLeftAxis = avgLeftAxis;
    }

    public double getRightSe() {
        return rightSe;
    }

    public void setRightSe(double rightSe) {
        this.rightSe = rightSe;
    }

    public double getLeftSe() {
        return leftSe;
    }

    public void setLeftSe(double leftSe) {
        this.leftSe = leftSe;
    }

    public void setAvgRightSe(double avgRightSe) {
        this.avgRightSe = avgRightSe;
    }

    public double getPd() {
        return pd;
    }

    public void setPd(double pd) {
        this.pd = pd;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setRefractReason(String refractReason) {
        this.refractReason = refractReason;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setRefractStatus(String refractStatus) {
        this.refractStatus = refractStatus;
    }

    public void setProofreadResult(boolean proofreadResult) {
        this.proofreadResult = proofreadResult;
    }
}
