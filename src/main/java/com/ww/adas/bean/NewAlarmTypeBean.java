/*
 * Alarm type settings split into two lists, normalList and activeSafefyList, which share the
 * ListBean entry type. Each entry has a type id, a name and a needAlarm flag.
 */
package com.ww.adas.bean;

import java.util.List;

public class NewAlarmTypeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> normalList;
        private List<ListBean> activeSafefyList;

        public List<ListBean> getNormalList() {
            return normalList;
        }

        public List<ListBean> getActiveSafefyList() {
            return activeSafefyList;
        }
    }

    public static class ListBean {
        private int alarmTypeId;
        private String name;
        private boolean needAlarm;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }

        public boolean isNeedAlarm() {
            return needAlarm;
        }

        /**
         * The only setter in the file, so a screen can toggle a type in memory; it changes just
         * this object and sends nothing.
         */
        public void setNeedAlarm(boolean needAlarm) {
            this.needAlarm = needAlarm;
        }
    }
}
