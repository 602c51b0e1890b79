/*
 * Wraps one ScreeningPlanInfoModel in an UploadDataMY list and posts it with
 * ApiService.uploadBioInfo, passing the outcome to the caller's Callback. Only TYPE_BIO is
 * accepted. The request is subscribed through RxHelper.io_main and a CommonObserver, whose onError
 * and onSuccess forward to the matching Callback method.
 */
package com.elsania.eyehealth.base.net;

import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.UploadDataMY;

import java.util.Collections;

/** Uploads one plan record to the local-site server (planMY upload calls). */
public class UploadInfoModel {
    /** 生物测量 (BioMeasureActivity) */
    public static final int TYPE_BIO = 5;

    public interface Callback {
        void onError(String error);

        void onSuccess(ResponsePhysique<EasyBean> response);
    }

    public void uploadInfoWithType(ScreeningPlanInfoModel model, int type, Callback callback) {
        // Any other type fails at once, on the caller's thread, before a request is built.
        if (type != TYPE_BIO) {
            callback.onError("unsupported upload type: " + type);
            return;
        }
        UploadDataMY data = new UploadDataMY();
        // The body carries a list, so the single record goes in as a one-element immutable list.
        data.setPlanInfoList(Collections.singletonList(model));
        // 状态里没有签名，header 为 null 时 Retrofit 不发送
        Api.getApiService().uploadBioInfo(null, data)
                .compose(RxHelper.io_main())
                .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ResponsePhysique<EasyBean> response) {
                        callback.onSuccess(response);
                    }
                });
    }
}
