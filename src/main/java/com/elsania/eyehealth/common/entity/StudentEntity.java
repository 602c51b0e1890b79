/*
 * The outer class only namespaces ScreeningStudentLocalEntity, a read-only student record for
 * direct mode whose fields have no setters and are filled by deserialization.
 */
package com.elsania.eyehealth.common.entity;

/**
 * 学生信息
 */
public class StudentEntity {

    /**
     * 直连模式下本地的学生信息
     */
    public static class ScreeningStudentLocalEntity {
        private String studentName;
        // 1 男
        private int sex;
        private int age;
        private String cardNo;
        private String schoolName;
        private String className;
        private String gradeName;

        public String getStudentName() {
            return studentName;
        }

        /**
         * DiopterMoTingActivity shows 1 as 男 and every other value, including the default 0, as 女.
         */
        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getClassName() {
            return className;
        }

        public String getGradeName() {
            return gradeName;
        }
    }
}
