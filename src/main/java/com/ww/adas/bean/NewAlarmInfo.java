/*
 * A list of alarms. Each alarm has its id text, type id and name, time, licence number, VIN, judge
 * type name, icon URL, address, and a list of files, each with a name and a type. Every value is
 * read through a plain getter, except the file list: getFilePath hands it out as JSON text rather
 * than as a list.
 */
package com.ww.adas.bean;

import com.google.gson.Gson;

import java.util.List;

public class NewAlarmInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, not a number, so it is returned exactly as it arrived.
         */
        private String deviceAlarmIds;
        private int alarmTypeId;
        private String alarmTypeName;
        private long alarmTime;
        private String licenseNumber;
        private String vin;
        private String judgeTypeName;
        private String alarmIconUrl;
        private String address;
        private List<FilePathBean> filePath;

        public String getDeviceAlarmIds() {
            return deviceAlarmIds;
        }

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getAlarmTypeName() {
            return alarmTypeName;
        }

        public long getAlarmTime() {
            return alarmTime;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public String getVin() {
            return vin;
        }

        public String getJudgeTypeName() {
            return judgeTypeName;
        }

        public String getAlarmIconUrl() {
            return alarmIconUrl;
        }

        public String getAddress() {
            return address;
        }

        /**
         * The files as JSON text: callers pass it on in a Map<String, String>, and the detail screen
         * reads it back as a list of FilePathBean.
         */
        public String getFilePath() {
            // A new Gson per call writes the list. An empty list gives [], a null list gives the
            // text null, and Gson's default skips null fields, so a file with fileName a.jpg and
            // no type becomes [{"fileName":"a.jpg"}].
            return new Gson().toJson(filePath);
        }

        /**
         * One file of an alarm; these objects are what getFilePath writes into its JSON array.
         */
        public static class FilePathBean {
            private String fileName;
            private String type;

            public String getFileName() {
                return fileName;
            }

            public String getType() {
                return type;
            }
        }
    }
}
