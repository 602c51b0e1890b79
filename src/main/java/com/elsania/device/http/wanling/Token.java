/*
 * A name and password pair set once through the constructor, with no getters to read them back.
 */
package com.elsania.device.http.wanling;

public class Token {
    private String name;
    private String pwd;

    public Token(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }
}
