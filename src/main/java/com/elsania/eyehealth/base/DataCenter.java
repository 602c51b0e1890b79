/*
 * A single shared entry point to settings and session objects. Nothing is cached in memory: each
 * getter goes to the store on every call. Object getters decode their stored string into a fresh
 * instance each time, so changing a returned object never alters what is saved.
 */
package com.elsania.eyehealth.base;

import com.blankj.utilcode.util.SPUtils;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.google.gson.Gson;

/**
 * App-wide state. Everything lives in the default SharedPreferences (blankj SPUtils);
 * objects are stored as Gson JSON strings.
 */
public class DataCenter {
    /**
     * The keys are public so that other classes, such as SgApp, can read the same entries
     * directly. Changing a key string orphans any data already saved under the old one.
     */
    public static final String KEY_LINK_STYLE = "link_style";
    public static final String KEY_DIRECT_STYLE = "direct_style";
    public static final String KEY_MACHINE = "machine";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_IS_SUBMIT = "is_submit";
    public static final String KEY_NEED_CHECK_ALL_STYLE = "need_check_all_style";
    public static final String KEY_USER = "user";
    public static final String KEY_STUDENT = "student";
    public static final String KEY_PLAN_INFO = "plan_info";
    public static final String KEY_STUDENT_LOCAL = "student_local";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_BLE_ADDRESS = "ble_address";
    public static final String KEY_WEILUN_URL = "weilun_url";
    public static final String KEY_ZEISS_URL = "zeiss_url";
    public static final String KEY_ZEISS_SHARE_DIR = "zeiss_share_dir";
    public static final String KEY_HTTP_DEV_CODE = "http_dev_code";
    public static final String KEY_CLOSED_BY_DIOPTER = "closed_by_diopter";

    private final Gson gson = new Gson();

    private DataCenter() {
    }

    public static DataCenter getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DataCenter INSTANCE = new DataCenter();
    }

    private SPUtils sp() {
        return SPUtils.getInstance();
    }

    private <T> T fromJson(String key, Class<T> clazz) {
        // SPUtils returns an empty string for a missing key, and Gson decodes an empty string as
        // null, so every object getter returns null until its key is written. Malformed stored
        // JSON throws instead.
        return gson.fromJson(sp().getString(key), clazz);
    }

    public ScreeningPlanInfoModel getPlanInfoModel() {
        return fromJson(KEY_PLAN_INFO, ScreeningPlanInfoModel.class);
    }

    public StudentEntity.ScreeningStudentLocalEntity getStudentLocalEntity() {
        return fromJson(KEY_STUDENT_LOCAL, StudentEntity.ScreeningStudentLocalEntity.class);
    }

    public String getCurrentScreenMachine() {
        return sp().getString(KEY_MACHINE);
    }

    public StudentModel getCurrentStudentModel() {
        return fromJson(KEY_STUDENT, StudentModel.class);
    }

    public String getCurrentStudentIdCard() {
        StudentModel student = getCurrentStudentModel();
        // Returns null instead of throwing when no student is stored.
        return student == null ? null : student.getIdCard();
    }

    public boolean isNeedCheckScreenAllStyle() {
        // A missing key reads as false.
        return sp().getBoolean(KEY_NEED_CHECK_ALL_STYLE);
    }

    public LoginResponse.DataBean getUserData() {
        return fromJson(KEY_USER, LoginResponse.DataBean.class);
    }

    public String getDeviceType() {
        return sp().getString(KEY_DEVICE_TYPE);
    }

    public int getIsSubmit() {
        // A missing key reads as 0.
        return sp().getInt(KEY_IS_SUBMIT, 0);
    }

    public void setClosedByDiopter(boolean closed) {
        // This is the only write method in the class; every other member only reads.
        sp().put(KEY_CLOSED_BY_DIOPTER, closed);
    }

    public String getBleAddress() {
        return sp().getString(KEY_BLE_ADDRESS);
    }

    public String getWeilunUrl() {
        // Each URL and path getter returns an empty string rather than null when the value is
        // unset.
        return sp().getString(KEY_WEILUN_URL);
    }

    public String getZeissUrl() {
        return sp().getString(KEY_ZEISS_URL);
    }

    public String getZeissShareDir() {
        return sp().getString(KEY_ZEISS_SHARE_DIR);
    }

    public String getServerUrl() {
        return sp().getString(KEY_SERVER_URL);
    }

    public int getHttpDevCode() {
        // Returns 0 when unset, which SgApp treats as meaning no HTTP device server should be
        // started.
        return sp().getInt(KEY_HTTP_DEV_CODE, 0);
    }
}
