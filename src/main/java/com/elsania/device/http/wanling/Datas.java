/*
 * A wrapper whose public Items field holds a list of MeasureResult rows.
 */
package com.elsania.device.http.wanling;

import java.util.List;

public class Datas {
    public List<MeasureResult> Items;
}
