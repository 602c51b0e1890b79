/*
 * Request body holding a list of plan records; UploadInfoModel sets it to a one-element list, and
 * the list stays null until set.
 */
package com.elsania.eyehealth.common.entity;

import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;

import java.util.List;

/**
 * 计划数据上传的请求体（ApiService uploadVisionInfo / uploadBioInfo ...）
 */
public class UploadDataMY {
    private List<ScreeningPlanInfoModel> planInfoList;

    public void setPlanInfoList(List<ScreeningPlanInfoModel> planInfoList) {
        this.planInfoList = planInfoList;
    }
}
