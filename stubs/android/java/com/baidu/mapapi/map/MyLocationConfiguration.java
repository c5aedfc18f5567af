// Stand-in for the Baidu Map SDK's MyLocationConfiguration (the SDK is not served).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode mode;
    final BitmapDescriptor icon;

    /**
     * enableDirection is ignored in this stub; the SDK uses it to show the heading.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
        this.icon = customMarker;
    }

    public enum LocationMode {
        /** The map stays where it is. */
        NORMAL,
        /** The map centres on each new location. */
        FOLLOWING
    }
}
