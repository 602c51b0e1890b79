/*
 * Holds the screening record for one person as a plain mutable bean. ScreenInfo only wraps a
 * ScreeningPlanInfoEntity, and that nested entity carries per-eye readings in one, two, three and
 * avg groups, Se values, vision and distance figures, and identifying strings. No method computes,
 * checks or links any value: each setter stores what it is given and each getter returns it, so
 * any averaging or derivation happens in callers. ScreenInfo's toString embeds the entity's own
 * toString, giving one dump of the whole record.
 */
package com.elsania.eyehealth.common.entity;

/**
 * 当前筛查人员信息
 */

public class ScreenInfo {

    /**
     * Stays null until setScreeningPlanInfo is called. Until then getScreeningPlanInfo returns
     * null and toString prints screeningPlanInfo=null, so callers that read fields through the
     * getter must check for null first.
     */
    private ScreeningPlanInfoEntity screeningPlanInfo;

    /**
     * Returns the same object reference that was set, so changes made through it are visible to
     * this ScreenInfo.
     */
    public ScreeningPlanInfoEntity getScreeningPlanInfo() {
        return screeningPlanInfo;
    }

    /**
     * Replaces the held reference; passing null clears it.
     */
    public void setScreeningPlanInfo(ScreeningPlanInfoEntity screeningPlanInfo) {
        this.screeningPlanInfo = screeningPlanInfo;
    }

    @Override
    public String toString() {
        // Concatenation calls the entity's own toString, or writes null when no entity has been
        // set.
        return "ScreenInfo{" +
                "screeningPlanInfo=" + screeningPlanInfo +
                '}';
    }

    /**
     * Static nested, so it is created on its own with new ScreenInfo.ScreeningPlanInfoEntity() and
     * needs no enclosing ScreenInfo; every field starts at its Java default.
     */
    public static class ScreeningPlanInfoEntity {

        /**
         * The double readings default to 0.0 and cannot hold null, so a reading never set and one
         * set to 0 look the same. For example, avgLeftDs reads 0.0 whether setAvgLeftDs(0) was
         * called or not. The one, two and three groups are stored beside the avg group, and
         * nothing here keeps avg consistent with them.
         */
        private double avgLeftAxis;
        private double avgLeftDc;
        private double avgLeftDs;
        private double avgRightAxis;
        private double avgRightDc;
        private double avgRightDs;
        /**
         * leftSe and rightSe are kept apart from avgLeftSe and avgRightSe below; setting one pair
         * never changes the other.
         */
        private double leftSe;
        private double oneLeftAxis;
        private double oneLeftDc;
        private double oneLeftDs;
        private double oneRightAxis;
        private double oneRightDc;
        private double oneRightDs;
        private double rightSe;
        private double threeLeftAxis;
        private double threeLeftDc;
        private double threeLeftDs;
        private double threeRightAxis;
        private double threeRightDc;
        private double threeRightDs;
        private double twoLeftAxis;
        private double twoLeftDc;
        private double twoLeftDs;
        private double twoRightAxis;
        private double twoRightDc;
        private double twoRightDs;
        //cva 左
        private Float cvaLeft;
        //cva 右
        private Float cvaRight;
        //裸眼左
        private Float nakedVisionLeft;
        //裸眼右
        private Float nakedVisionRight;
        //瞳距
        private Float pupillaryDistance;
        private double avgLeftSe;
        private double avgRightSe;
        /**
         * Defaults to false, and its getter uses the is prefix, as a boolean bean property does.
         */
        private boolean proofreadResult;

        /**
         * Returns glasses, which is declared further down. Field order does not affect access in
         * Java, and the value is 0 until set.
         */
        public int getGlasses() {
            return glasses;
        }

        public void setGlasses(int glasses) {
            this.glasses = glasses;
        }

        public boolean isProofreadResult() {
            return proofreadResult;
        }

        public void setProofreadResult(boolean proofreadResult) {
            this.proofreadResult = proofreadResult;
        }

        public double getAvgLeftSe() {
            return avgLeftSe;
        }

        public void setAvgLeftSe(double avgLeftSe) {
            this.avgLeftSe = avgLeftSe;
        }

        public double getAvgRightSe() {
            return avgRightSe;
        }

        public void setAvgRightSe(double avgRightSe) {
            this.avgRightSe = avgRightSe;
        }

        /**
         * A plain int with no range check; setGlasses stores any value it is passed.
         */
        private int glasses;
        /**
         * These String fields are stored exactly as given, null included. examDate is kept as text
         * and is never parsed or checked for format.
         */
        private String deviceName;
        private String deviceNo;
        private String refractReason;
        private String examDate;
        private String planCode;
        private String studentCard;
        private String refractStatus;
        /**
         * A boxed Long, so it stays null until set. Unboxing a null result into a long throws
         * NullPointerException.
         */
        private Long schoolId;

        public String getRefractStatus() {
            return refractStatus;
        }

        public void setRefractStatus(String refractStatus) {
            this.refractStatus = refractStatus;
        }

        /**
         * The avg getters return whatever was last set, or 0.0 if nothing was, and never an
         * average computed from the one, two and three values.
         */
        public double getAvgLeftAxis() {
            return avgLeftAxis;
        }

        public void setAvgLeftAxis(double avgLeftAxis) {
            this.avgLeftAxis = avgLeftAxis;
        }

        public double getAvgLeftDc() {
            return avgLeftDc;
        }

        public void setAvgLeftDc(double avgLeftDc) {
            this.avgLeftDc = avgLeftDc;
        }

        public double getAvgLeftDs() {
            return avgLeftDs;
        }

        public void setAvgLeftDs(double avgLeftDs) {
            this.avgLeftDs = avgLeftDs;
        }

        public double getAvgRightAxis() {
            return avgRightAxis;
        }

        public void setAvgRightAxis(double avgRightAxis) {
            this.avgRightAxis = avgRightAxis;
        }

        public double getAvgRightDc() {
            return avgRightDc;
        }

        public void setAvgRightDc(double avgRightDc) {
            this.avgRightDc = avgRightDc;
        }

        public double getAvgRightDs() {
            return avgRightDs;
        }

        public void setAvgRightDs(double avgRightDs) {
            this.avgRightDs = avgRightDs;
        }

        public double getLeftSe() {
            return leftSe;
        }

        public void setLeftSe(double leftSe) {
            this.leftSe = leftSe;
        }

        /**
         * Each of the one, two and three groups holds six doubles, Axis, Dc and Ds for each eye,
         * the same shape as the six avg fields. With the four Se fields, the entity stores 28
         * doubles in all.
         */
        public double getOneLeftAxis() {
            return oneLeftAxis;
        }

        public void setOneLeftAxis(double oneLeftAxis) {
            this.oneLeftAxis = oneLeftAxis;
        }

        public double getOneLeftDc() {
            return oneLeftDc;
        }

        public void setOneLeftDc(double oneLeftDc) {
            this.oneLeftDc = oneLeftDc;
        }

        public double getOneLeftDs() {
            return oneLeftDs;
        }

        public void setOneLeftDs(double oneLeftDs) {
            this.oneLeftDs = oneLeftDs;
        }

        public double getOneRightAxis() {
            return oneRightAxis;
        }

        public void setOneRightAxis(double oneRightAxis) {
            this.oneRightAxis = oneRightAxis;
        }

        public double getOneRightDc() {
            return oneRightDc;
        }

        public void setOneRightDc(double oneRightDc) {
            this.oneRightDc = oneRightDc;
        }

        public double getOneRightDs() {
            return oneRightDs;
        }

        public void setOneRightDs(double oneRightDs) {
            this.oneRightDs = oneRightDs;
        }

        public double getRightSe() {
            return rightSe;
        }

        public void setRightSe(double rightSe) {
            this.rightSe = rightSe;
        }

        public double getThreeLeftAxis() {
            return threeLeftAxis;
        }

        public void setThreeLeftAxis(double threeLeftAxis) {
            this.threeLeftAxis = threeLeftAxis;
        }

        public double getThreeLeftDc() {
            return threeLeftDc;
        }

        public void setThreeLeftDc(double threeLeftDc) {
            this.threeLeftDc = threeLeftDc;
        }

        public double getThreeLeftDs() {
            return threeLeftDs;
        }

        public void setThreeLeftDs(double threeLeftDs) {
            this.threeLeftDs = threeLeftDs;
        }

        public double getThreeRightAxis() {
            return threeRightAxis;
        }

        public void setThreeRightAxis(double threeRightAxis) {
            this.threeRightAxis = threeRightAxis;
        }

        public double getThreeRightDc() {
            return threeRightDc;
        }

        public void setThreeRightDc(double threeRightDc) {
            this.threeRightDc = threeRightDc;
        }

        public double getThreeRightDs() {
            return threeRightDs;
        }

        public void setThreeRightDs(double threeRightDs) {
            this.threeRightDs = threeRightDs;
        }

        public double getTwoLeftAxis() {
            return twoLeftAxis;
        }

        public void setTwoLeftAxis(double twoLeftAxis) {
            this.twoLeftAxis = twoLeftAxis;
        }

        public double getTwoLeftDc() {
            return twoLeftDc;
        }

        public void setTwoLeftDc(double twoLeftDc) {
            this.twoLeftDc = twoLeftDc;
        }

        public double getTwoLeftDs() {
            return twoLeftDs;
        }

        public void setTwoLeftDs(double twoLeftDs) {
            this.twoLeftDs = twoLeftDs;
        }

        public double getTwoRightAxis() {
            return twoRightAxis;
        }

        public void setTwoRightAxis(double twoRightAxis) {
            this.twoRightAxis = twoRightAxis;
        }

        public double getTwoRightDc() {
            return twoRightDc;
        }

        public void setTwoRightDc(double twoRightDc) {
            this.twoRightDc = twoRightDc;
        }

        public double getTwoRightDs() {
            return twoRightDs;
        }

        public void setTwoRightDs(double twoRightDs) {
            this.twoRightDs = twoRightDs;
        }

        /**
         * deviceName and deviceNo are separate strings, and nothing ties one to the other.
         */
        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getExamDate() {
            return examDate;
        }

        public void setExamDate(String examDate) {
            this.examDate = examDate;
        }

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public String getStudentCard() {
            return studentCard;
        }

        public void setStudentCard(String studentCard) {
            this.studentCard = studentCard;
        }

        /**
         * Float rather than double, so null can mark a value that was not given. Assigning the
         * result to a float unboxes it and throws NullPointerException when it is null. The same
         * holds for getCvaLeft, getCvaRight and both naked vision getters.
         */
        public Float getPupillaryDistance() {
            return pupillaryDistance;
        }

        public void setPupillaryDistance(Float pupillaryDistance) {
            this.pupillaryDistance = pupillaryDistance;
        }

        public Long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(Long schoolId) {
            this.schoolId = schoolId;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        /**
         * refractReason and refractStatus are free strings with no link to the numeric readings or
         * to proofreadResult.
         */
        public String getRefractReason() {
            return refractReason;
        }

        public void setRefractReason(String refractReason) {
            this.refractReason = refractReason;
        }

        public Float getCvaLeft() {
            return cvaLeft;
        }

        public void setCvaLeft(Float cvaLeft) {
            this.cvaLeft = cvaLeft;
        }

        public Float getCvaRight() {
            return cvaRight;
        }

        public void setCvaRight(Float cvaRight) {
            this.cvaRight = cvaRight;
        }

        public Float getNakedVisionLeft() {
            return nakedVisionLeft;
        }

        public void setNakedVisionLeft(Float nakedVisionLeft) {
            this.nakedVisionLeft = nakedVisionLeft;
        }

        public Float getNakedVisionRight() {
            return nakedVisionRight;
        }

        public void setNakedVisionRight(Float nakedVisionRight) {
            this.nakedVisionRight = nakedVisionRight;
        }

        @Override
        public String toString() {
            return "ScreeningPlanInfoEntity{" +
                    "avgLeftAxis=" + avgLeftAxis +
                    ", avgLeftDc=" + avgLeftDc +
                    ", avgLeftDs=" + avgLeftDs +
                    ", avgRightAxis=" + avgRightAxis +
                    ", avgRightDc=" + avgRightDc +
                    ", avgRightDs=" + avgRightDs +
                    ", leftSe=" + leftSe +
                    ", oneLeftAxis=" + oneLeftAxis +
                    ", oneLeftDc=" + oneLeftDc +
                    ", oneLeftDs=" + oneLeftDs +
                    ", oneRightAxis=" + oneRightAxis +
                    ", oneRightDc=" + oneRightDc +
                    ", oneRightDs=" + oneRightDs +
                    ", rightSe=" + rightSe +
                    ", threeLeftAxis=" + threeLeftAxis +
                    ", threeLeftDc=" + threeLeftDc +
                    ", threeLeftDs=" + threeLeftDs +
                    ", threeRightAxis=" + threeRightAxis +
                    ", threeRightDc=" + threeRightDc +
                    ", threeRightDs=" + threeRightDs +
                    ", twoLeftAxis=" + twoLeftAxis +
                    ", twoLeftDc=" + twoLeftDc +
                    ", twoLeftDs=" + twoLeftDs +
                    ", twoRightAxis=" + twoRightAxis +
                    ", twoRightDc=" + twoRightDc +
                    ", twoRightDs=" + twoRightDs +
                    ", cvaLeft=" + cvaLeft +
                    ", cvaRight=" + cvaRight +
                    ", nakedVisionLeft=" + nakedVisionLeft +
                    ", nakedVisionRight=" + nakedVisionRight +
                    ", pupillaryDistance=" + pupillaryDistance +
                    ", avgLeftSe=" + avgLeftSe +
                    ", avgRightSe=" + avgRightSe +
                    ", proofreadResult=" + proofreadResult +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", refractReason='" + refractReason + '\'' +
                    ", examDate='" + examDate + '\'' +
                    ", planCode='" + planCode + '\'' +
                    ", studentCard='" + studentCard + '\'' +
                    ", refractStatus='" + refractStatus + '\'' +
                    ", schoolId=" + schoolId +
                    '}';
        }
    }
}
