// Stand-in for the Baidu Location SDK's LocationClientOption (the SDK is not served).
package com.baidu.location;

public class LocationClientOption {
    boolean bd09ll = true;
    int scanSpan;
    boolean openGps = true;

    /** "bd09ll" (the default here) or "wgs84"; the stand-in gives no other system. */
    public void setCoorType(String type) {
        if (!"bd09ll".equalsIgnoreCase(type) && !"wgs84".equalsIgnoreCase(type)) {
            // The Baidu option also accepts gcj02.
            throw new IllegalArgumentException("the stand-in location client gives bd09ll or wgs84, not " + type);
        }
        bd09ll = "bd09ll".equalsIgnoreCase(type);
    }

    /** Milliseconds between fixes; under 1000 means a single fix per start. */
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }
}
