package com.ww.adas.utils;

import android.view.View;
import android.widget.ImageButton;

import java.util.List;

/**
 * What BaiduMapMaster and GoogleMapMaster share: the map buttons, the phone and device points and
 * the fit of a point list. M is the master itself (for chained calls), P its map's LatLng.
 */
@SuppressWarnings("unchecked")
public abstract class MapMaster<M extends MapMaster<M, P>, P> {
    /**
     * Either point may be null. The centre button falls back to devPoint when there is no phone
     * point.
     */
    P phonePoint, devPoint;

    /** Flips normal/satellite (the traffic layer); true when satellite (traffic) is shown now. */
    abstract boolean switchMapType();
    /**
     * Flips the traffic layer on or off. Returns true when traffic is shown now.
     */
    abstract boolean switchTraffic();

    /** Fits the map to two or more points. */
    abstract void includeAll(List<P> points);

    public abstract void setCenter(P point);

    /** The button switches normal/satellite and is activated while satellite is shown. */
    public M setMapTypeChange(final ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return value sets the activated state, so the button always mirrors what the
                // map shows.
                button.setActivated(switchMapType());
            }
        });
        // The cast holds because the bound makes M the subclass itself.
        return (M) this;
    }

    public M setTrafficChange(final ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setActivated(switchTraffic());
            }
        });
        return (M) this;
    }

    /** Each click flips the button: activated centres on the phone, otherwise on the device point. */
    public M setCenterPointChange(final ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so the point chosen below matches the new state.
                button.setActivated(!button.isActivated());
                // When there is no phone point, the map centres on the device point even while the
                // button is activated.
                setCenter(button.isActivated() && phonePoint != null ? phonePoint : devPoint);
            }
        });
        return (M) this;
    }

    public void setDevPoint(P point) {
        this.devPoint = point;
    }

    /** Centres and zooms so that every point is shown; one point is only centred. */
    public void includeLatLngList(List<P> points) {
        // A null or empty list leaves the map as it is.
        if (points == null || points.isEmpty()) return;
        // A single point is only centred, because includeAll needs two or more.
        if (points.size() == 1) setCenter(points.get(0));
        else includeAll(points);
    }
}
