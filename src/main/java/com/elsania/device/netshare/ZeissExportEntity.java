/*
 * A flat read-only record of one exported row, with six string measures under each of the os and
 * od prefixes. The field names must match the CSV header names exactly, because
 * NetShareZeissCenter maps columns to fields by name through Gson. Any missing column leaves its
 * field null.
 */
package com.elsania.device.netshare;

/**
 * 蔡司导出到共享目录（U盘）的数据，os 左眼 / od 右眼
 */
public class ZeissExportEntity {
    private String osAl;
    private String osAcd;
    private String osK1;
    private String osK2;
    private String osAx;
    private String osWtw;
    private String odAl;
    private String odAcd;
    private String odK1;
    private String odK2;
    private String odAx;
    private String odWtw;

    public String getOsAl() {
        return osAl;
    }

    public String getOsAcd() {
        return osAcd;
    }

    public String getOsK1() {
        return osK1;
    }

    public String getOsK2() {
        return osK2;
    }

    public String getOsAx() {
        return osAx;
    }

    public String getOsWtw() {
        return osWtw;
    }

    public String getOdAl() {
        return odAl;
    }

    public String getOdAcd() {
        return odAcd;
    }

    public String getOdK1() {
        return odK1;
    }

    public String getOdK2() {
        return odK2;
    }

    public String getOdAx() {
        return odAx;
    }

    public String getOdWtw() {
        return odWtw;
    }
}
