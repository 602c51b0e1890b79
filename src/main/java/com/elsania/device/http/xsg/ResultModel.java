package com.elsania.device.http.xsg;

/**
 * /v1/screen/complete 上传的筛查结果
 */
public class ResultModel {
}
