/*
 * Stores one row's label, editability type, decimal flag and left and right text, and converts
 * that text to numbers on demand. Both values start as empty strings, not null. The numeric
 * getters return null for empty or unparsable text instead of throwing.
 */
package com.elsania.eyehealth.adapter.entity;

import android.text.TextUtils;

/**
 * One biometry row: a label and the left/right eye values as text.
 * type 1 = manual entry (editable), 0 = filled by the device.
 * isDecimal false marks rows holding whole numbers (the axis rows), read through get*Integer().
 */
public class BioMeasureInputEntity {

    private int type;
    private String label;
    private boolean isDecimal;
    private String left = "";
    private String right = "";

    public BioMeasureInputEntity(int type, String label) {
        this(type, label, true);
    }

    public BioMeasureInputEntity(int type, String label, boolean isDecimal) {
        this.type = type;
        this.label = label;
        this.isDecimal = isDecimal;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDecimal() {
        return isDecimal;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public Float getLeftFloat() {
        return toFloat(left);
    }

    public Float getRightFloat() {
        return toFloat(right);
    }

    public Integer getLeftInteger() {
        return toInteger(left);
    }

    public Integer getRightInteger() {
        return toInteger(right);
    }

    private static Float toFloat(String value) {
        if (TextUtils.isEmpty(value)) return null;
        try {
            // The value is trimmed before parsing, so " 1.5 " reads as 1.5. Text of spaces only
            // passes the isEmpty check but fails parsing, so it also yields null.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInteger(String value) {
        Float f = toFloat(value);
        // The value is rounded, not truncated: 89.5 gives 90 and -0.5 gives 0.
        return f == null ? null : Math.round(f);
    }
}
