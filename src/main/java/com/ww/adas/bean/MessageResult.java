/*
 * A top-level code and a nested ResultBean with its own code and result text; the two codes are
 * separate fields and nothing here makes them agree.
 */
package com.ww.adas.bean;

public class MessageResult {
    private int code;
    private ResultBean resultBean;

    public int getCode() {
        return code;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public static class ResultBean {
        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
