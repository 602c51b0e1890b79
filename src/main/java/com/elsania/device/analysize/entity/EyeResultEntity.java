/*
 * Holds several refraction readings per eye, plus pupil distance and both eyes' spherical
 * equivalents as text. Unlike EyeResultBean, its maps take String keys.
 */
package com.elsania.device.analysize.entity;

import java.util.Map;

/**
 * 多组验光结果（key 为 "0".."3"、"OAR"/"OAL"）
 */
public class EyeResultEntity {
    /**
     * Keys are strings, so get(0) with an Integer finds nothing; use "0".
     */
    private Map<String, OrEyes> orEyesMap;
    private Map<String, OlEyes> olEyesMap;
    /**
     * Pupil distance as text, with no parsing or validation here.
     */
    private String pd;
    // 右眼等效球镜
    private String orEar;
    // 左眼等效球镜
    private String olEar;

    public Map<String, OrEyes> getOrEyesMap() {
        return orEyesMap;
    }

    public void setOrEyesMap(Map<String, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public Map<String, OlEyes> getOlEyesMap() {
        return olEyesMap;
    }

    public void setOlEyesMap(Map<String, OlEyes> olEyesMap) {
        this.olEyesMap = olEyesMap;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getOrEar() {
        return orEar;
    }

    public void setOrEar(String orEar) {
        this.orEar = orEar;
    }

    public String getOlEar() {
        return olEar;
    }

    public void setOlEar(String olEar) {
        this.olEar = olEar;
    }
}
