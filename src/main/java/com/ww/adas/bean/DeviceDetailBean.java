/*
 * Holds one device's full detail: identity (imei, name, vin, owner, SIM number, licence), a result
 * block, fuel and mileage values, two int times, two optional statuses, and nested live-status and
 * type holders. SettingActivity reads name and deviceMobile from it to fill its rows. Only a few
 * fields have setters, so the holder can be patched after loading while the rest stay as filled.
 */
package com.ww.adas.bean;

public class DeviceDetailBean {
    private ResultBean resultBean;
    private String imei;
    private String name;
    private String gpsAddress;
    private String licenseNumber;
    private String vin;
    private String carOwner;
    private String deviceMobile;
    private int iconId;
    private int isWireless;
    private int hasVideo;
    /**
     * These four start at -1 rather than 0, so an unfilled value reads -1 and differs from a real
     * zero.
     */
    private float mileage = -1;
    private float instantOil = -1;
    private float fuelLevel = -1;
    private double remainingVolumeOfFuelTank = -1;
    /**
     * Both times are ints, while the status times below are longs.
     */
    private int activateTime;
    private int platformEndtime;
    /**
     * Boxed Integer, so an absent value stays null rather than 0; the same holds for
     * airConditioner.
     */
    private Integer carDoorStatus;
    private Integer airConditioner;
    private DeviceStatusBean deviceStatusBean;
    private DeviceTypeBean deviceTypeBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Of the top-level fields, only imei, name, gpsAddress and the two nested holders have
     * setters.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getVin() {
        return vin;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIsWireless() {
        return isWireless;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public float getMileage() {
        return mileage;
    }

    public float getInstantOil() {
        return instantOil;
    }

    public float getFuelLevel() {
        return fuelLevel;
    }

    public double getRemainingVolumeOfFuelTank() {
        return remainingVolumeOfFuelTank;
    }

    public int getActivateTime() {
        return activateTime;
    }

    public int getPlatformEndtime() {
        return platformEndtime;
    }

    public Integer getCarDoorStatus() {
        return carDoorStatus;
    }

    public Integer getAirConditioner() {
        return airConditioner;
    }

    public DeviceStatusBean getDeviceStatusBean() {
        return deviceStatusBean;
    }

    public void setDeviceStatusBean(DeviceStatusBean deviceStatusBean) {
        this.deviceStatusBean = deviceStatusBean;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    /**
     * The reply status: an int code and a result text.
     */
    public static class ResultBean {
        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Live status: lat and lng as strings, speed, course, three long times (status, GPS, heart),
     * location type, charge percentage and ACC. Status, lat, lng, gpsTime and heartTime have
     * setters; the rest are read-only.
     */
    public static class DeviceStatusBean {
        private int status;
        private int speed;
        private int course;
        private String lat;
        private String lng;
        private long statusTime;
        private long gpsTime;
        private long heartTime;
        private int locationType;
        private int chargePercentage;
        private boolean accStatus;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSpeed() {
            return speed;
        }

        public int getCourse() {
            return course;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
        }

        public long getHeartTime() {
            return heartTime;
        }

        public void setHeartTime(long heartTime) {
            this.heartTime = heartTime;
        }

        public int getLocationType() {
            return locationType;
        }

        public int getChargePercentage() {
            return chargePercentage;
        }

        public boolean isAccStatus() {
            return accStatus;
        }
    }

    /**
     * Device type name and a wireless flag.
     */
    public static class DeviceTypeBean {
        private int deviceTypeId;
        private String typeName;
        private boolean wireless;

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isWireless() {
            return wireless;
        }
    }
}
