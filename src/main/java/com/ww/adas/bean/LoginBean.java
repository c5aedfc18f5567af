/*
 * Login reply: a nested code and result pair, plus the account id, account name, WeChat and
 * Facebook open ids, and a real user id, all read only through getters.
 */
package com.ww.adas.bean;

public class LoginBean {
    private ResultBeanBean resultBean;
    private int accountId;
    private String accountName;
    private String wechatOpenid;
    private String facebookOpenid;
    private String realUserId;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public String getFacebookOpenid() {
        return facebookOpenid;
    }

    public String getRealUserId() {
        return realUserId;
    }

    /**
     * The status of the login call, kept apart from the account fields above; its code and result
     * text come back exactly as stored.
     */
    public static class ResultBeanBean {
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
