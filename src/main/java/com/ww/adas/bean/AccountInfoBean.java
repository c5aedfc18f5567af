/*
 * Account reply holding the user name and a nested result block with an int code.
 */
package com.ww.adas.bean;

public class AccountInfoBean {
    private ResultBean resultBean;
    private String userName;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public String getUserName() {
        return userName;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
