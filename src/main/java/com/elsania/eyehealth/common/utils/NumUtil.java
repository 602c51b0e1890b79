/*
 * Reports whether a string parses as a number greater than zero, treating null, empty or
 * unparsable text as false.
 */
package com.elsania.eyehealth.common.utils;

import com.blankj.utilcode.util.StringUtils;

public class NumUtil {
    /**
     * 判断是否是正数
     */
    public static boolean isPositive(String num){
        if (StringUtils.isEmpty(num)) {
            return false;
        }else {
            try {
                // "0" and "-2" give false and "0.5" gives true. "NaN" parses, but the comparison
                // with 0 is false.
                if (Float.parseFloat(num)>0){
                    return true;
                }else {
                    return false;
                }
            }catch (NumberFormatException e){
                return false;
            }catch (Exception e){
                return false;
            }
        }
    }
}
