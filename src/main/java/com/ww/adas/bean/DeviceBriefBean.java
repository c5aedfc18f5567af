/*
 * Holds one instruction-permission flag, false unless filled from outside.
 */
package com.ww.adas.bean;

public class DeviceBriefBean {
    private boolean instructionPermission;

    public boolean hasInstructionPermission() {
        return instructionPermission;
    }
}
