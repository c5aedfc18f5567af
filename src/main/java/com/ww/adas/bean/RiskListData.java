/*
 * Risk evaluation results, reached through data, then riskEvaluationBeanMap, then a day list and a
 * month list. Each entry gives a licence number, a score, an alarm count and a driver.
 */
package com.ww.adas.bean;

import java.util.List;

public class RiskListData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any level of this chain can be null when it is not filled, so a reader must check data and
     * the map before it reaches a list.
     */
    public static class DataBean {
        private RiskEvaluationBeanMapBean riskEvaluationBeanMap;

        public RiskEvaluationBeanMapBean getRiskEvaluationBeanMap() {
            return riskEvaluationBeanMap;
        }

        public static class RiskEvaluationBeanMapBean {
            private List<itemBean> day;
            private List<itemBean> month;

            public List<itemBean> getDay() {
                return day;
            }

            public List<itemBean> getMonth() {
                return month;
            }
        }

        /**
         * Both lists use this one entry type, so day and month rows have the same fields.
         */
        public static class itemBean {
            private String licenseNumber;
            private int score;
            private int alarmNum;
            private String driver;

            public String getLicenseNumber() {
                return licenseNumber;
            }

            public int getScore() {
                return score;
            }

            public int getAlarmNum() {
                return alarmNum;
            }

            public String getDriver() {
                return driver;
            }
        }
    }
}
