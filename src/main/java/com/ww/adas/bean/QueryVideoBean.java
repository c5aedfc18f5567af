/*
 * A list of video channels, each a channel string and its display name. Only the name has a
 * setter, so a caller can relabel a channel after it is read.
 */
package com.ww.adas.bean;

import java.util.List;

public class QueryVideoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String channel;
        private String channelName;

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
