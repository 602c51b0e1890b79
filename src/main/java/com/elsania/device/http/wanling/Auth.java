/*
 * A read-only name and password pair; no constructor or setter assigns them.
 */
package com.elsania.device.http.wanling;

public class Auth {
    private String name;
    private String pwd;

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
