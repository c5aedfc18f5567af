/*
 * Holds only a user's real name, read through getRealName.
 */
package com.ww.adas.bean;

public class UserInfo {
    private String realName;

    public String getRealName() {
        return realName;
    }
}
