/*
 * Gson target for the login response: an error code, a message and a data object whose token is
 * exposed; expiretime is parsed but has no getter.
 */
package com.app.juzhenip.bean;

public class LoginBean {
    private String errcode;
    private String msg;
    private Data data;

    public String getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private String expiretime;
        private String token;

        public String getToken() {
            return token;
        }
    }
}
