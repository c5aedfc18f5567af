// Stand-in for the Baidu Map SDK's BaiduMap (the SDK is not served): holds what the app puts on the map and its camera, answers for them and fires the listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    private final BaseMapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindow infoWindow;
    // Tian'anmen, Beijing: where a new map looks until told otherwise.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private int width, height;
    private boolean loaded;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic, myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfig;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(BaseMapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.createOverlay();
        o.map = this;
        overlays.add(o);
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        invalidate();
        return o;
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        o.map = null;
        invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
        invalidate();
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> list = new ArrayList<Marker>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).position)) list.add((Marker) o);
        }
        return list;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        invalidate();
    }

    public MapStatus getMapStatus() {
        Projection p = getProjection();
        LatLng sw = p.fromScreenLocation(new Point(0, height));
        LatLng ne = p.fromScreenLocation(new Point(width, 0));
        return new MapStatus(target, zoom, new LatLngBounds.Builder().include(sw).include(ne).build());
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width, height);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus before = getMapStatus();
        LatLng t = target;
        float z = zoom;
        if (update.bounds != null) {
            double x1 = Projection.worldX(update.bounds.southwest.longitude);
            double x2 = Projection.worldX(update.bounds.northeast.longitude);
            double y1 = Projection.worldY(update.bounds.northeast.latitude);
            double y2 = Projection.worldY(update.bounds.southwest.latitude);
            t = Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2);
            // Before the view has a size the zoom that fits cannot be known and stays.
            if (width > 0 && height > 0) {
                double fit = Math.min(width / (256 * (x2 - x1)), height / (256 * (y2 - y1)));
                z = (float) (Math.log(fit) / Math.log(2));
            }
        }
        if (update.target != null) t = update.target;
        if (!Float.isNaN(update.zoom)) z = update.zoom;
        target = t;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        invalidate();
        if (statusListener != null) {
            MapStatus after = getMapStatus();
            statusListener.onMapStatusChangeStart(before);
            statusListener.onMapStatusChangeStart(before, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            statusListener.onMapStatusChange(after);
            statusListener.onMapStatusChangeFinish(after);
        }
    }

    /** The stand-in does not animate: the change is made at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only the background colour the view paints changes here, whereas the SDK switches to
     * satellite imagery.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    /**
     * The flag is only recorded and nothing is drawn for it, whereas the SDK lays live traffic
     * over the roads.
     */
    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (data != null && locationConfig != null && locationConfig.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
        invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        locationConfig = config;
        invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** The callback runs once the view has a size, or at once if it has one already. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) callback.onMapLoaded();
    }

    /** What a tap on the marker does: hands it to the marker click listener. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void onViewSize(int w, int h) {
        width = w;
        height = h;
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        }
    }

    /** A tap on the info window clicks it; otherwise the topmost marker under the tap is clicked. */
    boolean onTap(float x, float y) {
        Projection p = getProjection();
        if (infoWindow != null && infoWindow.listener != null
                && rect(p, infoWindow.position, infoWindow.bitmap.bitmap(view.getContext()), 0.5f, 1f, infoWindow.yOffset).contains(x, y)) {
            infoWindow.listener.onInfoWindowClick();
            return true;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.visible) {
                Marker m = (Marker) o;
                if (rect(p, m.position, m.icon.bitmap(view.getContext()), m.anchorX, m.anchorY, 0).contains(x, y)) {
                    return performMarkerClick(m);
                }
            }
        }
        return false;
    }

    private static RectF rect(Projection p, LatLng at, Bitmap b, float ax, float ay, int yOffset) {
        Point s = p.toScreenLocation(at);
        float left = s.x - ax * b.getWidth(), top = s.y + yOffset - ay * b.getHeight();
        return new RectF(left, top, left + b.getWidth(), top + b.getHeight());
    }

    void invalidate() {
        view.postInvalidate();
    }

    /**
     * Only overlays, the location icon and the info window are painted over a plain background,
     * whereas the SDK draws map tiles and labels beneath them.
     */
    void draw(Canvas canvas) {
        Projection p = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : overlays) {
            if (!o.visible) continue;
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                Path path = new Path();
                for (LatLng ll : line.points) {
                    Point s = p.toScreenLocation(ll);
                    if (path.isEmpty()) path.moveTo(s.x, s.y);
                    else path.lineTo(s.x, s.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                canvas.drawPath(path, paint);
            } else if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point s = p.toScreenLocation(c.center);
                // One degree of latitude is about 111 320 m.
                float r = Math.abs(s.y - p.toScreenLocation(new LatLng(c.center.latitude + c.radius / 111320.0, c.center.longitude)).y);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(s.x, s.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(c.stroke.color);
                paint.setStrokeWidth(c.stroke.strokeWidth);
                canvas.drawCircle(s.x, s.y, r, paint);
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Bitmap b = m.icon.bitmap(view.getContext());
                RectF r = rect(p, m.position, b, m.anchorX, m.anchorY, 0);
                canvas.save();
                canvas.rotate(-m.rotate, r.left + m.anchorX * b.getWidth(), r.top + m.anchorY * b.getHeight());
                canvas.drawBitmap(b, r.left, r.top, null);
                canvas.restore();
            }
        }
        // With no custom icon in the configuration nothing marks the user's position, and neither
        // accuracy nor direction is ever drawn, whereas the SDK falls back to its own location dot
        // with an accuracy circle.
        if (myLocationEnabled && locationData != null && locationConfig != null && locationConfig.icon != null) {
            LatLng me = new LatLng(locationData.latitude, locationData.longitude);
            Bitmap b = locationConfig.icon.bitmap(view.getContext());
            RectF r = rect(p, me, b, 0.5f, 0.5f, 0);
            canvas.drawBitmap(b, r.left, r.top, null);
        }
        if (infoWindow != null) {
            Bitmap b = infoWindow.bitmap.bitmap(view.getContext());
            RectF r = rect(p, infoWindow.position, b, 0.5f, 1f, infoWindow.yOffset);
            canvas.drawBitmap(b, r.left, r.top, null);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        /** Reason passed to onMapStatusChangeStart for a change made by the app's code. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
