/*
 * Holds a flat list of cities; each entry keeps its own id and a parentId, and no tree is built
 * here.
 */
package com.ww.adas.bean;

import java.util.List;

public class City {
    private List<CityBean> beanList;

    public List<CityBean> getBeanList() {
        return beanList;
    }

    public static class CityBean {
        private int id;
        private String name;
        /**
         * Only a number is stored; matching it against another entry's id is left to the caller.
         */
        private int parentId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }
    }
}
