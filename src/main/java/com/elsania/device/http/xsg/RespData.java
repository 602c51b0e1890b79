/*
 * Holds a code, a message and a payload of any type, all set only by the constructor and read by
 * no getter.
 */
package com.elsania.device.http.xsg;

/**
 * 回复给设备的结果
 */
public class RespData {
    private String code;
    private String msg;
    private Object data;

    public RespData(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
