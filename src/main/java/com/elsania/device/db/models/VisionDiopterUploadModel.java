/*
 * Mutable count record for one card number that saves itself through DBCenter, replacing any row
 * with the same card.
 */
package com.elsania.device.db.models;

import com.elsania.device.db.DBCenter;

/**
 * 每个证件号验光数据异常被拦截的次数
 */
public class VisionDiopterUploadModel {
    private String cardNo;
    private int diopterCount;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getDiopterCount() {
        return diopterCount;
    }

    public void setDiopterCount(int diopterCount) {
        this.diopterCount = diopterCount;
    }

    /**
     * Returns false when the insert fails. save does not increment, so callers set the new count
     * first: read 1, set 2, save.
     */
    public boolean save() {
        return DBCenter.getInstance().saveVisionDiopterUploadModel(this);
    }

    @Override
    public String toString() {
        return "VisionDiopterUploadModel{cardNo=" + cardNo + ", diopterCount=" + diopterCount + '}';
    }
}
