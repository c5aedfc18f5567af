// Stand-in for Baidu's clusterutil ClusterManager (the SDK is not served): groups items lying within 50 dp of each other at the current zoom, redraws on zoom change, routes marker taps.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final float density;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, Cluster<T>> shown = new HashMap<Marker, Cluster<T>>();
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        // Adding or clearing items regroups and redraws at once here, whereas the library waits
        // for an explicit cluster() call before the map changes.
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    /** Regroups the items for the map's current zoom and redraws their markers. */
    public void cluster() {
        // Grouping runs on the calling thread and every marker is removed and re-added in one
        // step, whereas the library groups in a background task and animates markers between their
        // old and new places.
        for (Marker m : shown.keySet()) m.remove();
        shown.clear();
        clusteredZoom = map.getMapStatus().zoom;
        Projection p = map.getProjection();
        float radius = 50 * density;
        List<Cluster<T>> clusters = new ArrayList<Cluster<T>>();
        List<Point> centres = new ArrayList<Point>();
        for (T item : items) {
            Point s = p.toScreenLocation(item.getPosition());
            int i = 0;
            while (i < centres.size() && Math.hypot(s.x - centres.get(i).x, s.y - centres.get(i).y) > radius) i++;
            if (i == centres.size()) {
                clusters.add(new Cluster<T>());
                centres.add(s);
            }
            clusters.get(i).add(item);
        }
        for (Cluster<T> c : clusters) {
            BitmapDescriptor icon = c.getSize() == 1 ? c.getItems().iterator().next().getBitmapDescriptor() : null;
            if (icon == null) icon = countIcon(c.getSize());
            Marker m = (Marker) map.addOverlay(new MarkerOptions().position(c.getPosition()).icon(icon).anchor(0.5f, 0.5f));
            shown.put(m, c);
        }
    }

    private BitmapDescriptor countIcon(int count) {
        int size = Math.round((count == 1 ? 16 : 36) * density);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF3D93FB);
        c.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (count > 1) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        return BitmapDescriptorFactory.fromBitmap(b);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) cluster();
    }

    /** A lone item goes to the item listener, a group to the cluster listener; markers of others are not handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> c = shown.get(marker);
        if (c == null) return false;
        if (c.getSize() == 1) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(c.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(c);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
