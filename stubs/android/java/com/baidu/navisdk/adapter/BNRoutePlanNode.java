// Stand-in for the Baidu Navi SDK's BNRoutePlanNode (the SDK is not served).
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final double latitude, longitude;
    private final int coordinateType;

    private BNRoutePlanNode(double latitude, double longitude, int coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public static class Builder {
        private double latitude = Double.NaN, longitude = Double.NaN;
        private int coordinateType;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            this.coordinateType = coordinateType;
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(latitude, longitude, coordinateType);
        }
    }
}
