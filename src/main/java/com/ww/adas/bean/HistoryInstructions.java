package com.ww.adas.bean;

public class HistoryInstructions {

    public static class InstructionBean {
        private String instructionName;
        private String imei;
        private long sendTime;
        private String senderRiskAccount;
        private int status;
        private String request;
        private String response;
        private long responseTime;

        public String getInstructionName() {
            return instructionName;
        }

        public String getImei() {
            return imei;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getSenderRiskAccount() {
            return senderRiskAccount;
        }

        public int getStatus() {
            return status;
        }

        public String getRequest() {
            return request;
        }

        public String getResponse() {
            return response;
        }

        public long getResponseTime() {
            return responseTime;
        }
    }
}
