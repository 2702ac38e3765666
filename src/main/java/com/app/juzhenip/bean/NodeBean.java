/*
 * Gson target for the node list response, nested three levels deep. The envelope holds an error
 * code, a message and a list of groups, each group holds a name and its lines, and each line holds
 * a host and display names. NodeAdapter turns each DataBean into one list group.
 */
package com.app.juzhenip.bean;

import java.util.List;

public class NodeBean {
    private String errcode;
    private String msg;
    private List<DataBean> data;

    public String getErrcode() {
        return this.errcode;
    }

    public String getMsg() {
        return this.msg;
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public class DataBean {
        private String group;
        private String name;
        /**
         * Filled from the JSON key nodes but read through getLine, so renaming the field changes
         * the key Gson expects.
         */
        private List<LineBean> nodes;

        public String getGroup() {
            return group;
        }

        public String getName() {
            return name;
        }

        public List<LineBean> getLine(){
            return nodes;
        }

        public class LineBean {
            private String host;
            private String name;
            private String name2;
            private String icourl;
            private String nodeid;
            private String sortid;

            public String getNodeid() {
                return nodeid;
            }

            public String getHost() {
                return host;
            }

            public String getName() {
                return name;
            }

            public String getName2() {
                return name2;
            }

            public String getIcourl() {
                return icourl;
            }
        }
    }
}
