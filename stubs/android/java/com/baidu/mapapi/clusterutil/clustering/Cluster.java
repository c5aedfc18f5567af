// Stand-in for Baidu's clusterutil Cluster (the SDK is not served): items close together on screen, shown as one marker.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<T>();
    private double latSum, lngSum;

    void add(T item) {
        items.add(item);
        latSum += item.getPosition().latitude;
        lngSum += item.getPosition().longitude;
    }

    /** The mean position of the items. */
    public LatLng getPosition() {
        return new LatLng(latSum / items.size(), lngSum / items.size());
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
