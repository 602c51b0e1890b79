/*
 * A message made of three strings, func, stat and data. stat can be written but not read back
 * through this class, while func and data have both a getter and a setter.
 */
package com.elsania.device.http.wanling;

/**
 * 万灵设备通讯报文
 */
public class MLMCommunic {
    private String func;
    private String stat;
    private String data;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
