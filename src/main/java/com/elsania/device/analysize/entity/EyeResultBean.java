/*
 * Holds one refraction result as right-eye and left-eye readings keyed by Integer, plus pupil
 * distance and each eye's spherical equivalent, all as text.
 */
package com.elsania.device.analysize.entity;

import java.util.Map;

/**
 * 单组验光结果（map 的 key 为 0）
 */
public class EyeResultBean {
    /**
     * Lookups need an Integer key; a String "0" finds nothing.
     */
    private Map<Integer, OrEyes> orEyesMap;
    private Map<Integer, OlEyes> olEyesMap;
    /**
     * Pupil distance kept as text, with no format enforced here.
     */
    private String pd;
    // 右眼等效球镜
    private String orEar;
    // 左眼等效球镜
    private String olEal;

    public Map<Integer, OrEyes> getOrEyesMap() {
        return orEyesMap;
    }

    public void setOrEyesMap(Map<Integer, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public Map<Integer, OlEyes> getOlEyesMap() {
        return olEyesMap;
    }

    public void setOlEyesMap(Map<Integer, OlEyes> olEyesMap) {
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

    public String getOlEal() {
        return olEal;
    }

    public void setOlEal(String olEal) {
        this.olEal = olEal;
    }
}
