/*
 * Holds a list of alarm types, each with an id, a name and a needAlarm flag; the list is null
 * unless filled.
 */
package com.ww.adas.bean;

import java.util.List;

public class AlarmTypeBean {
    private List<AlarmType> beanList;

    public List<AlarmType> getBeanList() {
        return beanList;
    }

    public static class AlarmType {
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
         * needAlarm is the only field that can change after filling.
         */
        public void setNeedAlarm(boolean needAlarm) {
            this.needAlarm = needAlarm;
        }
    }
}
