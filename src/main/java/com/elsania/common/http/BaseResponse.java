/*
 * Server reply envelope; succeed is true only when resultCode is 1.
 */
package com.elsania.common.http;

public class BaseResponse<T> {
    public int resultCode;
    public String message;
    public T data;

    public boolean succeed() {
        return resultCode == 1;
    }
}
