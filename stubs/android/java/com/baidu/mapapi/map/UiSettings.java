// Stand-in for the Baidu Map SDK's UiSettings (the SDK is not served): the stand-in map has no gestures, so these are only kept.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean rotateGestures = true, overlookingGestures = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGestures;
    }
}
