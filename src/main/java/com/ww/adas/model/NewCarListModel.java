/*
 * Holds the parsed vehicle tree as a top-level list of ChildrenBeanX nodes, each of which may nest
 * further nodes in its own children list. One node class therefore serves every level, and readers
 * tell the kinds apart by type.
 */
package com.ww.adas.model;

import java.util.List;

/**
 * The account's vehicle tree: groups (type 1), vehicles (type 2) and, under a vehicle, its camera
 * channels. Gson reads it from the tree endpoint's data.
 */
public class NewCarListModel {
    /**
     * Null when the JSON has no children key. Gson fills fields by reflection, which is why the
     * class has getters but almost no setters.
     */
    private List<ChildrenBeanX> children;

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    /**
     * Every level uses this one shape. Which fields mean something depends on type, and fields
     * absent from the JSON keep Java defaults (0, false or null).
     */
    public static class ChildrenBeanX {
        private int id;
        private int type;
        private String name;
        private int parentId;
        private int hasSubtree;
        private String imei;
        private int status;
        private int vehicleId;
        private long gpsTime;
        /**
         * lat and lng arrive as strings, so code that draws them must parse them and handle null
         * or empty values.
         */
        private String lat;
        private String lng;
        private String address;
        private String licenseNumber;
        private int locationType;
        private int speed;
        /**
         * Held as a boolean, unlike the int-typed flags hasSubtree and isWireless, so the JSON
         * must carry true or false here.
         */
        private boolean accStatus;
        private long heartTime;
        private long statusTime;
        private String deviceType;
        private int isWireless;
        private int iconId;
        private int course;
        private String vin;
        private int online;
        private int offline;
        private int deviceNo;
        private int deviceTotalNo;
        private int deviceOnlineTotal;
        private int deviceOfflineTotal;
        private int channel;
        /**
         * Recursive: children are nodes of the same class, so walking the whole tree needs
         * recursion or a stack. Leaves without a children key leave this null rather than empty.
         */
        private List<ChildrenBeanX> children;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter, so name is the one field callers can change after parsing, for example
         * to relabel a node in place.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }

        public int getHasSubtree() {
            return hasSubtree;
        }

        public String getImei() {
            return imei;
        }

        public int getStatus() {
            return status;
        }

        public int getVehicleId() {
            return vehicleId;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public int getLocationType() {
            return locationType;
        }

        public int getSpeed() {
            return speed;
        }

        public boolean getAccStatus() {
            return accStatus;
        }

        public long getHeartTime() {
            return heartTime;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getIsWireless() {
            return isWireless;
        }

        public int getIconId() {
            return iconId;
        }

        public int getCourse() {
            return course;
        }

        public String getVin() {
            return vin;
        }

        public int getOnline() {
            return online;
        }

        public int getOffline() {
            return offline;
        }

        public int getDeviceNo() {
            return deviceNo;
        }

        public int getDeviceTotalNo() {
            return deviceTotalNo;
        }

        public int getDeviceOnlineTotal() {
            return deviceOnlineTotal;
        }

        public int getDeviceOfflineTotal() {
            return deviceOfflineTotal;
        }

        public int getChannel() {
            return channel;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }
    }
}
