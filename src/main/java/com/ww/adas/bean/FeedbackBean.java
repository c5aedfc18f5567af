/*
 * Feedback reply holding only a result block with an int code and a result text.
 */
package com.ww.adas.bean;

public class FeedbackBean {
    private ResultBean resultBean;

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
