/*
 * A fence list reply: a result block with an int code, and the fences; the list stays null unless
 * filled.
 */
package com.ww.adas.bean;

import java.util.List;

public class FenceList {
    private ResultBean resultBean;
    private List<FenceBean> fenceBeanList;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public List<FenceBean> getFenceBeanList() {
        return fenceBeanList;
    }

    public static class ResultBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * One fence: an int id, a name and an int type that decides how setting is read.
     */
    public static class FenceBean {
        private int fenceId;
        private String fenceName;
        private int type;
        /** Type 1: the area id; type 2 (circle): "lat,lng,radius in metres". */
        private String setting;

        public int getFenceId() {
            return fenceId;
        }

        public String getFenceName() {
            return fenceName;
        }

        public int getType() {
            return type;
        }

        public String getSetting() {
            return setting;
        }
    }
}
