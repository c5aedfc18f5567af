// Stand-in for the Baidu Navi SDK's internal EventDetailsModel (the SDK is not served).
package com.baidu.navisdk.module.ugc.eventdetails.model;

public class EventDetailsModel {

    public static class PanelSource {
        public String source;

        public void reset() {
            source = null;
        }

        @Override
        public String toString() {
            return "PanelSource{source='" + source + "'}";
        }
    }
}
