/*
 * Read-only holder for one upload holding a list of ClinicResult entries. Each entry carries text
 * measurements for the left eye (fields starting with L) and the right eye (fields starting with
 * R), in matching order.
 */
package com.elsania.device.http.entity;

import java.util.List;

/**
 * 生物测量仪（A_SUOER）上传数据
 */
public class SWdata {
    /**
     * May be null or empty; check both before reading an element.
     */
    private List<ClinicResult> clinicResult;

    public List<ClinicResult> getClinicResult() {
        return clinicResult;
    }

    /**
     * 一次测量结果，L 左眼 / R 右眼
     */
    public static class ClinicResult {
        /**
         * Fields have no setters and are filled reflectively, so with name-based mapping, renaming
         * a field changes which key it reads.
         */
        private String LAL;
        private String LCCT;
        private String LAD;
        private String LLT;
        private String LVT;
        private String LK1;
        private String LK2;
        private String LR1;
        private String LR2;
        private String LA1;
        private String LA2;
        private String LAST;
        private String LPupil;
        private String LWTW;
        /**
         * Right-eye fields mirror the left-eye fields one for one, with the L prefix swapped for
         * R.
         */
        private String RAL;
        private String RCCT;
        private String RAD;
        private String RLT;
        private String RVT;
        private String RK1;
        private String RK2;
        private String RR1;
        private String RR2;
        private String RA1;
        private String RA2;
        private String RAST;
        private String RPupil;
        private String RWTW;

        /**
         * Getters return the raw text, or null when the value was absent.
         */
        public String getLAL() {
            return LAL;
        }

        public String getLCCT() {
            return LCCT;
        }

        public String getLAD() {
            return LAD;
        }

        public String getLLT() {
            return LLT;
        }

        public String getLVT() {
            return LVT;
        }

        public String getLK1() {
            return LK1;
        }

        public String getLK2() {
            return LK2;
        }

        public String getLR1() {
            return LR1;
        }

        public String getLR2() {
            return LR2;
        }

        public String getLA1() {
            return LA1;
        }

        public String getLA2() {
            return LA2;
        }

        public String getLAST() {
            return LAST;
        }

        public String getLPupil() {
            return LPupil;
        }

        public String getLWTW() {
            return LWTW;
        }

        /**
         * Same contract as the left-eye getters: raw text, or null when absent.
         */
        public String getRAL() {
            return RAL;
        }

        public String getRCCT() {
            return RCCT;
        }

        public String getRAD() {
            return RAD;
        }

        public String getRLT() {
            return RLT;
        }

        public String getRVT() {
            return RVT;
        }

        public String getRK1() {
            return RK1;
        }

        public String getRK2() {
            return RK2;
        }

        public String getRR1() {
            return RR1;
        }

        public String getRR2() {
            return RR2;
        }

        public String getRA1() {
            return RA1;
        }

        public String getRA2() {
            return RA2;
        }

        public String getRAST() {
            return RAST;
        }

        public String getRPupil() {
            return RPupil;
        }

        public String getRWTW() {
            return RWTW;
        }
    }
}
