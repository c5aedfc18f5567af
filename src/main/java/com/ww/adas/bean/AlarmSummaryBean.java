/*
 * Alarm counts grouped by type, with a result block holding an int code; the data list stays null
 * unless filled.
 */
package com.ww.adas.bean;

import java.util.List;

public class AlarmSummaryBean {
    private ResultBean resultBean;
    private List<DataBean> data;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * One type's entry: here the type id is a String, not an int as in the other alarm types, plus
     * a name, an icon URL and an int count.
     */
    public static class DataBean {
        private String alarmTypeId;
        private String alarmTypeName;
        private String alarmIconUrl;
        private int alarmCount;

        public String getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getAlarmTypeName() {
            return alarmTypeName;
        }

        public String getAlarmIconUrl() {
            return alarmIconUrl;
        }

        public int getAlarmCount() {
            return alarmCount;
        }
    }
}
