/*
 * Lazily created singleton SQLite helper. It creates three tables at version 1 and upserts
 * screening results, per-card interception counts and plan records, with a lookup and a delete for
 * the counts. Every save uses CONFLICT_REPLACE, so an existing primary key has its whole row
 * replaced, not merged. Student eye lists are stored as Gson JSON text.
 */
package com.elsania.device.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsania.common.util.Utils;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.google.gson.Gson;

/**
 * 本地数据库
 */
public class DBCenter extends SQLiteOpenHelper {
    private static final String DB_NAME = "eyehealth.db";
    /**
     * Raising this runs onUpgrade, which does nothing, so changes to onCreate reach only fresh
     * installs.
     */
    private static final int DB_VERSION = 1;

    // 学生筛查结果，眼数据以 JSON 保存
    private static final String TABLE_STUDENT_SCREEN = "student_screen_info";
    // 每个证件号验光数据异常被拦截的次数
    private static final String TABLE_DIOPTER_UPLOAD = "vision_diopter_upload";
    // 直连模式下的筛查计划记录
    private static final String TABLE_PLAN_INFO = "screening_plan_info";

    private static DBCenter instance;
    private final Gson gson = new Gson();

    private DBCenter() {
        super(Utils.getApp(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBCenter getInstance() {
        if (instance == null) {
            instance = new DBCenter();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per card and screen type; a second save for the same
        // pair replaces it.
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_SCREEN + " ("
                + "id_card TEXT NOT NULL, "
                + "plan_code TEXT, "
                + "screen_type INTEGER NOT NULL, "
                + "screen_time TEXT, "
                + "eye_models TEXT, "
                + "eye_se_models TEXT, "
                + "PRIMARY KEY (id_card, screen_type))");
        db.execSQL("CREATE TABLE " + TABLE_DIOPTER_UPLOAD + " ("
                + "card_no TEXT PRIMARY KEY, "
                + "diopter_count INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_PLAN_INFO + " ("
                + "student_card TEXT PRIMARY KEY, "
                + "model TEXT, "
                + "vision_status INTEGER, "
                + "diopter_status INTEGER, "
                + "slit_lamp_status INTEGER, "
                + "bio_status INTEGER, "
                + "upload_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 没有记录时返回 null
     */
    public VisionDiopterUploadModel getVisionDiopterUploadModel(String idCard) {
        Cursor cursor = getReadableDatabase().query(TABLE_DIOPTER_UPLOAD,
                new String[]{"card_no", "diopter_count"}, "card_no = ?", new String[]{idCard},
                null, null, null);
        try {
            // An empty result returns null; card_no is the primary key, so at most one row
            // matches.
            if (!cursor.moveToFirst()) {
                return null;
            }
            VisionDiopterUploadModel model = new VisionDiopterUploadModel();
            model.setCardNo(cursor.getString(0));
            model.setDiopterCount(cursor.getInt(1));
            return model;
        } finally {
            // finally closes the cursor on both return paths.
            cursor.close();
        }
    }

    public boolean saveVisionDiopterUploadModel(VisionDiopterUploadModel model) {
        ContentValues values = new ContentValues();
        values.put("card_no", model.getCardNo());
        values.put("diopter_count", model.getDiopterCount());
        // insertWithOnConflict returns -1 on failure, which becomes false. Example: saving count 2
        // for a card that holds 1 leaves a single row with 2.
        return getWritableDatabase().insertWithOnConflict(TABLE_DIOPTER_UPLOAD, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void clearDiopterCount(String idCard) {
        // Removing the row resets the count; the next lookup returns null.
        getWritableDatabase().delete(TABLE_DIOPTER_UPLOAD, "card_no = ?", new String[]{idCard});
    }

    public void saveStudentScreenInfo(StudentModel model) {
        ContentValues values = new ContentValues();
        values.put("id_card", model.getIdCard());
        values.put("plan_code", model.getPlanCode());
        values.put("screen_type", model.getScreenType());
        values.put("screen_time", model.getScreenTime());
        // Each list is serialized whole; an empty list is stored as [].
        values.put("eye_models", gson.toJson(model.getEyeModels()));
        values.put("eye_se_models", gson.toJson(model.getEyeSeModels()));
        // REPLACE deletes the conflicting row and inserts a new one, so every column, plan_code
        // included, takes the new values.
        getWritableDatabase().insertWithOnConflict(TABLE_STUDENT_SCREEN, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 按学生证件号保存（已有则覆盖）计划记录及各项状态
     */
    public void savePlanInfo(String studentCard, String modelJson, int visionStatus, int diopterStatus,
                             int slitLampStatus, int bioStatus, int uploadStatus) {
        ContentValues values = new ContentValues();
        values.put("student_card", studentCard);
        values.put("model", modelJson);
        values.put("vision_status", visionStatus);
        values.put("diopter_status", diopterStatus);
        values.put("slit_lamp_status", slitLampStatus);
        values.put("bio_status", bioStatus);
        values.put("upload_status", uploadStatus);
        // Every status column is rewritten on each call, so callers must pass the current value of
        // any status they do not mean to change.
        getWritableDatabase().insertWithOnConflict(TABLE_PLAN_INFO, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
