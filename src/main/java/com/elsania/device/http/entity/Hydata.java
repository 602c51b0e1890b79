/*
 * Read-only holder for one upload, split into left and right EyeData, each a set of text values.
 * Fields have no setters and are filled reflectively, and toString prints both eyes for logging.
 */
package com.elsania.device.http.entity;

/**
 * 生物测量仪（A_HUO_YAN）上传数据
 */
public class Hydata {
    /**
     * Null when that eye is absent from the upload; toString then prints null.
     */
    private EyeData leftEye;
    private EyeData rightEye;

    public EyeData getLeftEye() {
        return leftEye;
    }

    public EyeData getRightEye() {
        return rightEye;
    }

    @Override
    public String toString() {
        return "Hydata{leftEye=" + leftEye + ", rightEye=" + rightEye + '}';
    }

    /**
     * Static, so it can be instantiated without an enclosing Hydata.
     */
    public static class EyeData {
        private String axial;
        private String k1;
        private String k2;
        private String r1;
        private String r2;
        private String deg1;
        private String deg2;
        private String cyl;

        public String getAxial() {
            return axial;
        }

        public String getK1() {
            return k1;
        }

        public String getK2() {
            return k2;
        }

        public String getR1() {
            return r1;
        }

        public String getR2() {
            return r2;
        }

        public String getDeg1() {
            return deg1;
        }

        public String getDeg2() {
            return deg2;
        }

        public String getCyl() {
            return cyl;
        }

        @Override
        public String toString() {
            // String concatenation prints null for missing values rather than throwing.
            return "EyeData{axial=" + axial + ", k1=" + k1 + ", k2=" + k2 + ", r1=" + r1 + ", r2=" + r2
                    + ", deg1=" + deg1 + ", deg2=" + deg2 + ", cyl=" + cyl + '}';
        }
    }
}
