/*
 * Wraps a value of any type with an int flag that callers set to one of the FLAG_ constants, plus
 * an out-of-range hint and a second, separate flag. The three methods read only flag, to decide
 * whether the data may be uploaded and whether a reason should be shown.
 */
package com.elsania.eyehealth.common.database;

/**
 * 提交时数据封装
 */
public class CommitData<T> {
    public static final  int             FLAG_ILLEGAL          = 0;
    public static final  int             FLAG_LEGAL            = 2;
    public static final  int             FLAG_HAS_EMPTY        = 1;
    public static final  int             FLAG_ALL_EMPTY        = 3;
    public static final  int             FLAG_ILLEGAL_OUT_RANGE = 11;
    public                     int      flag            = FLAG_LEGAL;
    public             String outRangeHint;
    public               int       dataDifFlag         = 0;
    public               T         data;

    public CommitData(T data) {
        this.data = data;
    }

    public boolean isCanUpload() {
        // Both empty cases still return true. Any other flag value, including numbers not listed
        // above, also returns true.
        if (flag == FLAG_ILLEGAL || flag == FLAG_ILLEGAL_OUT_RANGE) {
            return false;
        }
        return true;
    }

    public boolean shouldShowReason() {
        if (flag == FLAG_HAS_EMPTY || flag == FLAG_ALL_EMPTY) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAllEmpty() {
        return flag == FLAG_ALL_EMPTY;
    }
}
