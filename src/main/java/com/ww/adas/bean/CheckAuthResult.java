/*
 * Holds an auth-check reply: a result block with code and message, plus a bound flag, a user name
 * and a login token.
 */
package com.ww.adas.bean;

public class CheckAuthResult {
    private ResultBean resultBean;
    private int hasBoundToUser;
    private String userName;
    private String appLoginToken;

    public ResultBean getResultBean() {
        return resultBean;
    }

    /**
     * Kept as an int rather than a boolean.
     */
    public int getHasBoundToUser() {
        return hasBoundToUser;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppLoginToken() {
        return appLoginToken;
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
