/*
 * Home statistics: a total count and a list of per-status entries that each hold only a count.
 * Nothing here ties the entries to totalNo, so their sum is not checked against it.
 */
package com.ww.adas.bean;

import java.util.List;

public class NewOrgUserHomeStatistics {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalNo;
        private List<StatusStatsBeanListBean> statusStatsBeanList;

        public int getTotalNo() {
            return totalNo;
        }

        public List<StatusStatsBeanListBean> getStatusStatsBeanList() {
            return statusStatsBeanList;
        }

        public static class StatusStatsBeanListBean {
            private int count;

            public int getCount() {
                return count;
            }
        }
    }
}
