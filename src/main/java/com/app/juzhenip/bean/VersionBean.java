/*
 * Gson target for the version check response; the envelope carries an error code and message, and
 * its data holds a result value, descriptive content and a url, all kept as strings exactly as
 * sent.
 */
package com.app.juzhenip.bean;

public class VersionBean {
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
        private String result;
        private String content;
        private String url;

        public String getResult() {
            return result;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
