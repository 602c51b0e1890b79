/*
 * Generic server reply; succeed() is true only for resultCode 1, and data has no accessor here.
 */
package com.elsania.eyehealth.common.entity;

/**
 * 服务器返回
 */
public class ResponsePhysique<T> {
    private int resultCode;
    private String message;
    private T data;

    public boolean succeed() {
        return resultCode == 1;
    }

    public String getMessage() {
        return message;
    }
}
