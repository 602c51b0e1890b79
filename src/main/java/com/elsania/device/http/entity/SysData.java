/*
 * Nested read-only holders for one biometry upload: SysData wraps Params, whose studyInfo list
 * carries one StudyInfo per eye, each grouping a list and several sub-objects of readings. Every
 * value stays a String, so turning it into a number and handling blank or absent readings is left
 * to whoever reads these getters. Apart from AlInfo, no type has setters, so their private fields
 * can only be filled by reflective mapping and otherwise stay null.
 */
package com.elsania.device.http.entity;

import java.util.ArrayList;

/**
 * 生物测量仪（A_SYS）JSON-RPC submitAxisResult 请求，只取用到的字段
 */
public class SysData {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        /**
         * One entry per eye. It is null when nothing filled it, so callers must null-check it
         * before iterating.
         */
        private ArrayList<StudyInfo> studyInfo;

        public ArrayList<StudyInfo> getStudyInfo() {
            return studyInfo;
        }
    }

    public static class StudyInfo {
        // "OS" 左眼 / "OD" 右眼
        private String eye;
        /**
         * This is a list rather than a single object, so one eye can hold several AlInfo readings.
         * Nothing here chooses which of them counts.
         */
        private ArrayList<AlInfo> alInfo;
        private CcInfo ccInfo;
        private PdInfo pdInfo;
        private WtwInfo wtwInfo;

        public String getEye() {
            return eye;
        }

        public ArrayList<AlInfo> getAlInfo() {
            return alInfo;
        }

        public CcInfo getCcInfo() {
            return ccInfo;
        }

        public PdInfo getPdInfo() {
            return pdInfo;
        }

        public WtwInfo getWtwInfo() {
            return wtwInfo;
        }
    }

    /**
     * AlInfo is the only nested type with an explicit no-arg constructor and setters, so code can
     * build and fill it directly instead of relying on reflective mapping.
     */
    public static class AlInfo {
        private String acd;
        private String al;
        private String cct;
        private String lt;

        public AlInfo() {
        }

        public String getAcd() {
            return acd;
        }

        public void setAcd(String acd) {
            this.acd = acd;
        }

        public String getAl() {
            return al;
        }

        public void setAl(String al) {
            this.al = al;
        }

        public String getCct() {
            return cct;
        }

        public void setCct(String cct) {
            this.cct = cct;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }
    }

    public static class CcInfo {
        /**
         * The three readings share the CdDeg shape, each a pair of strings.
         */
        private CdDeg k1;
        private CdDeg k2;
        private CdDeg ast;

        public CdDeg getK1() {
            return k1;
        }

        public CdDeg getK2() {
            return k2;
        }

        public CdDeg getAst() {
            return ast;
        }
    }

    /**
     * 曲率 / 散光：度数 cd 与轴位 deg
     */
    public static class CdDeg {
        private String cd;
        private String deg;

        public String getCd() {
            return cd;
        }

        public String getDeg() {
            return deg;
        }
    }

    public static class PdInfo {
        private String pd;

        public String getPd() {
            return pd;
        }
    }

    public static class WtwInfo {
        private String wtw;

        public String getWtw() {
            return wtw;
        }
    }
}
