/*
 * The one alarm class with a constructor: the message type id and name are fixed when the object
 * is made, and only checked can change later.
 */
package com.ww.adas.bean;

public class AlarmTable {
    private int messageTypeId;
    private String messageTypeName;
    private boolean checked;

    public AlarmTable(int messageTypeId, String messageTypeName, boolean checked) {
        this.messageTypeId = messageTypeId;
        this.messageTypeName = messageTypeName;
        this.checked = checked;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutator, so a selection can be toggled without rebuilding the entry.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
