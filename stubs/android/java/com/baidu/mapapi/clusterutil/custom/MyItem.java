// Stand-in for the app's cluster item in Baidu's clusterutil (the SDK is not served): a vehicle position with its icon type and status.
package com.baidu.mapapi.clusterutil.custom;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public class MyItem implements ClusterItem {
    private final LatLng position;
    private final String iconType;
    private final String status;

    public MyItem(LatLng position) {
        this(position, null, null);
    }

    public MyItem(LatLng position, String iconType, String status) {
        this.position = position;
        this.iconType = iconType;
        this.status = status;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getIconType() {
        return iconType;
    }

    public String getStatus() {
        return status;
    }

    /** The manager's default dot. */
    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return null;
    }
}
