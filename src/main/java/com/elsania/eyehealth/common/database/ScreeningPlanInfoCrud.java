/*
 * Saves a plan record locally: the whole model, nested biometric data included, is serialized to
 * JSON with Gson and handed to DBCenter keyed by the student card, with the five per-check status
 * integers passed through unchanged.
 */
package com.elsania.eyehealth.common.database;

import com.elsania.device.db.DBCenter;
import com.google.gson.Gson;

/**
 * 计划记录本地保存
 */
public class ScreeningPlanInfoCrud {

    /**
     * 按学生证件号保存计划记录（已有则更新），连同各项检查状态
     */
    public static void upgradeWithSave(ScreeningPlanInfoModel model, int visionStatus, int diopterStatus,
                                       int slitLampStatus, int bioStatus, int uploadStatus) {
        DBCenter.getInstance().savePlanInfo(model.getStudentCard(), new Gson().toJson(model),
                visionStatus, diopterStatus, slitLampStatus, bioStatus, uploadStatus);
    }
}
