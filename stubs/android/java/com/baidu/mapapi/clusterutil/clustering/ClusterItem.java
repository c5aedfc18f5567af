// Stand-in for Baidu's clusterutil ClusterItem (the SDK is not served): something a ClusterManager places on the map.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    /** The icon of the item when it stands alone; null for the manager's default dot. */
    BitmapDescriptor getBitmapDescriptor();
}
