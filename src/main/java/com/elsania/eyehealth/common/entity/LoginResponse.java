/*
 * Login reply shape: the outer class has no fields, and its nested DataBean holds a UserBean whose
 * id and username are read-only and filled by deserialization.
 */
package com.elsania.eyehealth.common.entity;

/**
 * 登录返回
 */
public class LoginResponse {

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private long id;
            private String username;

            public long getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
