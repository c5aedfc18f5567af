/*
 * Holds the account's role names and checks one of them.
 */
package com.ww.adas.bean;

import java.util.List;

public class DevicePermission {
    private List<String> roles;

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Checks the list it is given, not the field; SettingActivity passes getRoles(). A null list
     * gives false, and only an exact, case-sensitive sendInstruction entry gives true.
     */
    public boolean hasSendInstruction(List<String> roles) {
        return roles != null && roles.contains("sendInstruction");
    }
}
