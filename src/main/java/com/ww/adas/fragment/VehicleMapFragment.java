/*
 * Shows the account's vehicles as markers on a Baidu map, with a bottom panel for the selected
 * vehicle. Device lists from the presenter arrive through the anonymous view and go through
 * setData. Entries without usable coordinates are dropped and the rest kept in shownDevList.
 * drawMarker then rebuilds markerBeanList so that a marker's "index" extra, its bean and its
 * device map share one position. Tapping a marker selects it, draws or checks its bubble, fills
 * the panel and asks the presenter for the address. isRefreshOver blocks the detail link, the
 * refresh button and the 20-second polling handler until the current draw has finished.
 */
package com.ww.adas.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.custom.MyItem;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welrodor.ui.transition.SlideTransition;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.CommonUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StringUtils;
import com.welrodor.utils.common.ThreadManager;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MapMarkerBean;
import com.ww.adas.constans.EventTable;
import com.ww.adas.enum_type.DrawType;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.presenter.VehicleMapPresenter;
import com.ww.adas.utils.BaiduMapHelper;
import com.ww.adas.utils.BaiduMapMaster;
import com.ww.adas.utils.VehicleListBMapUtil;
import com.ww.adas.viewlayer.VehicleMapView;
import com.ww.adas.widget.MapBubbleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleMapFragment extends
        VehicleListBaseFragment<VehicleMapView, VehicleMapPresenter> {

    /**
     * Devices that passed the coordinate filter, in input order. The marker click handler,
     * drawPointedBubble and drawMarker all index into this list, so it must stay parallel to
     * markerBeanList.
     */
    private List<Map<String, String>> shownDevList = new ArrayList<>();
    /**
     * Marker beans stored at the same index as their device in shownDevList. drawMarker inserts
     * each one at that position from a UI-thread task.
     */
    private List<MapMarkerBean> markerBeanList = new ArrayList<>();

    /**
     * Starts false, but initMapView calls toggleShowBubble once, so after view setup every marker
     * gets a bubble until the user turns the mode off.
     */
    private boolean isAllBubbleShown = false;
    /**
     * Set by a marker tap and cleared when bubble mode is turned off. Together with currentDev it
     * decides whether a refresh remembers preImei, so the same vehicle is reselected after the
     * redraw.
     */
    private boolean hasSingleBubbleChecked = false;
    /**
     * When true, the next marker added also moves the map to that device's point. Only setData
     * with an account id sets it back to true; the refresh path keeps the earlier centering.
     */
    private boolean isFirstDev = true;

    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The bean selected last. On the next selection it is either unchecked (all-bubble mode) or
     * has its bubble removed (single mode).
     */
    private MapMarkerBean preMarkerBean;
    /**
     * Device map shown in the bottom panel; null means nothing is selected. The detail link and
     * the refresh logic read it.
     */
    private Map<String, String> currentDev;
    private TextView tv_dev_name;
    private TextView tv_distance;
    private TextView tv_address;
    /**
     * Phone position from the Baidu location callback. While it is null or its longitude is 0, the
     * panel shows the locate-failed text instead of a distance.
     */
    private LatLng currentPoint;
    private LinearLayout ll_bottom;
    private RelativeLayout locationRefreshLayout;
    /**
     * Vertical slide distance for the location/refresh buttons, recomputed from the panel height
     * before each slide.
     */
    private float yOffset = 0;
    /**
     * Set in onDestroy. drawMarker and drawPointedBubble check it and stop, so no overlays are
     * added to a torn-down map.
     */
    private boolean isFinish = false;
    /**
     * False until a drawMarker pass reaches its end. The detail click, the refresh button and the
     * polling handler all wait for it, and the refresh button and the handler set it back to false
     * before asking for new data.
     */
    private boolean isRefreshOver = false;
    /**
     * IMEI of the vehicle selected when a refresh started. drawMarker matches it to restore the
     * selection; null means nothing is restored.
     */
    private String preImei;
    /**
     * Set when the detail screen is opened, so the next onStart restarts polling.
     */
    private boolean isDetailback = false;

    /**
     * When true, the end of the next drawMarker fits the camera to all drawn points and then
     * clears the flag. Both setData overloads set it again.
     */
    private boolean isFirstShown = true;
    private BaiduMapHelper helper;// 定位辅助类
    private BaiduMapMaster baiduMapMaster;
    private static final float ZOOM_THRESHOLD = 6.6f;
    private boolean isFirstLocate = true;
    ClusterManager<MyItem> mClusterManager;
    private boolean canShowDotCluster = false;

    /**
     * Last drawing mode used. drawMarker sets it to the marker mode.
     */
    private DrawType type = DrawType.DRAW_TYPE_MARKER;

    private NewCarListModel newCarListModel;

    private VehicleMapPresenter presenter;

    private ImageButton ib_bubble_show;

    /**
     * initMapView has to run before initListener, because it assigns mBaiduMap and ib_bubble_show,
     * which the listeners use. initBottomView runs after initMapView, which is why
     * toggleShowBubble null-checks ll_bottom on that first call.
     */
    @Override
    public void initView() {
        initMapView();
        initLocationRefreshView();
        initBottomView();
        initListener();
    }

    @SuppressWarnings("ResourceType")
    private void initLocationRefreshView() {
        locationRefreshLayout = findViewById(R.id.rl_bottom_ib);
    }

    private void initBottomView() {
        ll_bottom = findViewById(R.id.ll_dev_info);
        tv_dev_name = findViewById(R.id.tv_map_distribution_dev_name);
        tv_distance = findViewById(R.id.tv_map_distribution_distance);
        tv_address = findViewById(R.id.tv_map_distribution_dev_address);
    }

    @Override
    public VehicleMapPresenter createPresenter() {
        return new VehicleMapPresenter(getContext());
    }

    @Override
    public VehicleMapView createView() {
        // All three list callbacks end in setMapFragmentData, so every delivery clears the map and
        // redraws it in full through the refresh path.
        return new VehicleMapView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> data) {
                setMapFragmentData(data);
            }

            @Override
            public void onMapListData(List<Map<String, String>> mapData) {
                setMapFragmentData(mapData);
            }

            @Override
            public void onVehicleList(NewCarListModel model) {
                // The model is kept as received. A null model is drawn as an empty list, which
                // clears the map and hides the panel.
                newCarListModel = model;

                List<Map<String, String>> data = model != null ? getMapListFromModel(model) : null;
                if (model != null) setMapFragmentData(data);
                else setMapFragmentData(new ArrayList<Map<String, String>>());
            }

            @Override
            public void onVehicleAddress(String address) {
                // Reply to the getVehicleAddress calls made on selection; it fills only the
                // address line of the panel.
                tv_address.setText(address);
            }
        };
    }

    /**
     * Flattens each node of the tree, groups opened, into a string map. Every value goes through
     * String.valueOf except the fields that are already strings, so a null number becomes "null".
     */
    private List<Map<String, String>> getMapListFromModel(NewCarListModel model) {
        List<Map<String, String>> data = new ArrayList<>();
        // The walk works on a copy so that appending child nodes leaves the model's own list
        // untouched. The loop reads size() on each pass, so appended children are visited too,
        // breadth-first. For example, [group A with children car1 and car2, car3] is visited as A,
        // car3, car1, car2, and the group node A itself also becomes a map.
        List<NewCarListModel.ChildrenBeanX> nodes = new ArrayList<>(model.getChildren());
        for (int n = 0; n < nodes.size(); n++) {
            NewCarListModel.ChildrenBeanX itemChildrenBean = nodes.get(n);
            if (itemChildrenBean.getType() == 1 && itemChildrenBean.getHasSubtree() == 1) nodes.addAll(itemChildrenBean.getChildren());
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(itemChildrenBean.getId()));
            map.put("type", String.valueOf(itemChildrenBean.getType()));
            map.put("name", itemChildrenBean.getName());
            map.put("parentId", String.valueOf(itemChildrenBean.getParentId()));
            map.put("hasSubtree", String.valueOf(itemChildrenBean.getHasSubtree()));
            map.put("imei", itemChildrenBean.getImei());
            map.put("status", String.valueOf(itemChildrenBean.getStatus()));
            map.put("vehicleId", String.valueOf(itemChildrenBean.getVehicleId()));
            map.put("gpsTime", String.valueOf(itemChildrenBean.getGpsTime()));
            map.put("lat", itemChildrenBean.getLat());
            map.put("lng", itemChildrenBean.getLng());
            map.put("address", itemChildrenBean.getAddress());
            map.put("licenseNumber", itemChildrenBean.getLicenseNumber());
            map.put("locationType", String.valueOf(itemChildrenBean.getLocationType()));
            map.put("speed", String.valueOf(itemChildrenBean.getSpeed()));
            map.put("accStatus", String.valueOf(itemChildrenBean.getAccStatus()));
            map.put("heartTime", String.valueOf(itemChildrenBean.getHeartTime()));
            map.put("statusTime", String.valueOf(itemChildrenBean.getStatusTime()));
            map.put("deviceType", itemChildrenBean.getDeviceType());
            map.put("isWireless", String.valueOf(itemChildrenBean.getIsWireless()));
            map.put("iconType", String.valueOf(itemChildrenBean.getIconId()));
            map.put("course", String.valueOf(itemChildrenBean.getCourse()));
            map.put("vin", itemChildrenBean.getVin());
            map.put("online", String.valueOf(itemChildrenBean.getOnline()));
            map.put("offline", String.valueOf(itemChildrenBean.getOffline()));
            map.put("deviceNo", String.valueOf(itemChildrenBean.getDeviceNo()));
            map.put("deviceTotalNo", String.valueOf(itemChildrenBean.getDeviceTotalNo()));
            map.put("deviceOnlineTotal", String.valueOf(itemChildrenBean.getDeviceOnlineTotal()));
            map.put("deviceOfflineTotal", String.valueOf(itemChildrenBean.getDeviceOfflineTotal()));
            map.put("channel", String.valueOf(itemChildrenBean.getDeviceTotalNo()));
            data.add(map);
        }
        return data;
    }

    @Override
    public void initData() {
        // Cached for drawMarker and the polling handler. It stays null until initData runs, which
        // is why the handler null-checks it.
        presenter = getPresenter();
    }

    /**
     * Account path: stores the account used by later refreshes and passes false to
     * recoverOriginStatus. That sets isFirstDev again, so the first device drawn also recenters
     * the map.
     */
    public void setData(int accountId, List<Map<String, String>> data) {
        setFirstShown(true);
        setCanShowDotClusterDefault();
        this.mAccountId = accountId;
        recoverOriginStatus(false);
        processDeviceList(data, false);
    }

    /**
     * Refresh path: same reset and draw as the account overload, but isFirstDev is left as it was.
     * isFirstShown is still set, so the camera fits all points again after the draw.
     */
    public void setData(List<Map<String, String>> data) {
        setFirstShown(true);
        setCanShowDotClusterDefault();
        recoverOriginStatus(true);
        processDeviceList(data, true);
    }

    private void setFirstShown(boolean isFirstShown) {
        this.isFirstShown = isFirstShown;
    }

    /**
     * Every presenter delivery goes through the refresh overload, never the account one.
     */
    public void setMapFragmentData(List<Map<String, String>> mapData) {
        setData(mapData);
    }

    private void addMyLocationMarkerToMap() {
        baiduMapMaster.addPhoneLocMarker();
    }

    /**
     * Passes the list and the refresh flag straight to drawDevsMarker.
     */
    private void processDeviceList(List<Map<String, String>> data,
                                   boolean isRefresh) {
        drawDevsMarker(data,isRefresh);
    }

    /**
     * Clears the map overlays and both parallel lists together, so no stale index survives into
     * the next draw. It also drops the selection and hides the panel; preImei is left untouched so
     * a refresh can reselect.
     */
    private void recoverOriginStatus(boolean isRefresh) {
        mBaiduMap.clear();
        shownDevList.clear();
        markerBeanList.clear();
        preMarkerBean = null;
        currentDev = null;
        updateLocationRefreshAndBottomView(false);
        if (!isRefresh)
            isFirstDev = true;
    }

    private void initListener() {
        findViewById(R.id.tv_map_distribution_to_detail)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignored while a load or draw is still running, because
                                // currentDev and the lists may be mid-rebuild.
                                if (!isRefreshOver)
                                    return;
                                // Only entries that carry an "isNeedPay" key are checked; the
                                // value 1 blocks the detail screen with a toast. Integer.parseInt
                                // throws on a non-numeric value.
                                if (currentDev != null && currentDev.containsKey("isNeedPay")) {
                                    int isNeedPay = Integer.parseInt(currentDev.get("isNeedPay"));
                                    if (isNeedPay == 1) {
                                        ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
                                        return;
                                    }
                                }
                                // Copies the fields the detail screen reads from the selected
                                // device. The address comes from the text already shown, not from
                                // the device map.
                                Map<String, String> map = new HashMap<>();
                                map.put("imei", currentDev.get("imei"));
                                map.put("name", currentDev.get("name"));
                                map.put("status", currentDev.get("status"));
                                map.put("statusTime", currentDev.get("statusTime"));
                                map.put("heartTime", currentDev.get("heartTime"));
                                map.put("gpsTime", currentDev.get("gpsTime"));
                                map.put("lat", currentDev.get("lat"));
                                map.put("lng", currentDev.get("lng"));
                                map.put("iconType", currentDev.get("iconType"));
                                map.put("gpsAddress", tv_address.getText().toString());
                                // Posted sticky so the detail activity can still receive it after
                                // it starts.
                                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, map));
                                moveTo(DeviceDetailActivity.class, false);
                                isDetailback = true;
                            }
                        }
                );

        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Markers without an extra bundle are not handled here, and false is
                        // returned at once.
                        Bundle bundle = marker.getExtraInfo();
                        if (bundle == null)
                            return false;
                        // The "index" extra is the position shared by markerBeanList and
                        // shownDevList.
                        int index = bundle.getInt("index");
                        MapMarkerBean markerBean = markerBeanList.get(index);
                        // With no bubble yet (single-bubble mode), a highlighted bubble is drawn;
                        // otherwise the existing bubble is only marked as checked.
                        if (markerBean.getBubbleMarker() == null) {
                            drawPointedBubble(index, true);
                        } else {
                            markerBean.setMarkerChecked(true);
                        }

                        // The previous selection keeps its bubble in all-bubble mode and is just
                        // unchecked; in single mode its bubble is removed.
                        if (preMarkerBean != null && preMarkerBean != markerBean) {
                            if (isAllBubbleShown) {
                                preMarkerBean.setMarkerChecked(false);
                            } else {
                                preMarkerBean.removeBubbleMarker();
                            }
                        }
                        preMarkerBean = markerBean;

                        // Selection is stored before the address request, so onVehicleAddress
                        // fills the panel of this device.
                        currentDev = shownDevList.get(index);
                        setDevInfoOnBottomView(currentDev);
                        updateLocationRefreshAndBottomView(true);
                        LogUtils.e("点吉当前力标");
                        getPresenter().getVehicleAddress(currentDev.get("imei"));
                        LatLng latLng = new LatLng(Double.parseDouble(currentDev.get("lat")), Double.parseDouble(currentDev.get("lng")));
                        // Hands the device point to BaiduMapMaster; Double.parseDouble throws if
                        // lat or lng is not numeric.
                        baiduMapMaster.setDevPoint(latLng);
                        hasSingleBubbleChecked = true;
                        // Returning false leaves the map's own marker-click handling in place.
                        return false;
                    }
                });

        ib_bubble_show.setActivated(isAllBubbleShown);
        ib_bubble_show.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleShowBubble(ib_bubble_show);
                    }
                }

        );

        findViewById(R.id.ib_list_refresh).setOnClickListener(new
                                                                      View.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              // Refresh button: ignored until the previous draw
                                                                              // has finished, then locked again until the next
                                                                              // drawMarker completes.
                                                                              if (!isRefreshOver)
                                                                                  return;
                                                                              isRefreshOver = false;
                                                                              // The IMEI is remembered only when the user has
                                                                              // tapped a marker and a device is still selected.
                                                                              if (hasSingleBubbleChecked && currentDev != null)
                                                                                  preImei = currentDev.get("imei");
                                                                              else
                                                                                  preImei = null;
                                                                              // Which presenter call runs depends on isImeiLogin;
                                                                              // both replies come back through setMapFragmentData.
                                                                              if (isImeiLogin) {
                                                                                  getPresenter().getImeiLoginData(loginImei);
                                                                              } else {
                                                                                  getPresenter().getVehicleList(mAccountId);
                                                                              }
                                                                          }
                                                                      });
    }

    private void moveLocationRefreshViewUp() {
        updateYOffset();
        SlideTransition slideTransition = new SlideTransition();
        slideTransition.slideByYOffset(locationRefreshLayout, -yOffset);
    }

    private void moveLocationRefreshViewDown() {
        updateYOffset();
        SlideTransition slideTransition = new SlideTransition();
        slideTransition.slideByYOffset(locationRefreshLayout, yOffset);
    }

    private void updateYOffset() {
        // Panel measured height plus 50 pixels. For example, a 200-pixel panel slides the buttons
        // by 250.
        yOffset = ll_bottom.getMeasuredHeight() + 50;
    }

    @SuppressWarnings("ResourceType")
    private void toggleShowBubble(ImageButton ib) {
        // Flips the mode first, so every branch below works on the new value.
        isAllBubbleShown = !isAllBubbleShown;
        if (isAllBubbleShown) {
            // ll_bottom can still be null on the first call from initMapView, because
            // initBottomView runs later.
            if (ll_bottom != null)
                updateLocationRefreshAndBottomView(false);

            ToastUtils.show(getApplicationContext(), getStringRes(R.string.open_bubble_show));
            // Draws a bubble for every marker that exists at this moment; markers added later get
            // bubbles when drawMarker calls setAllBubbleShown.
            setAllBubbleShown();
        } else {
            ToastUtils.show(getApplicationContext(), getStringRes(R.string.close_bubble_show));
            // Turning the mode off removes every bubble and drops the selection, so a later
            // refresh will not reselect anything.
            for (MapMarkerBean markerBean : markerBeanList) {
                markerBean.removeBubbleMarker();
            }
            updateLocationRefreshAndBottomView(false);
            currentDev = null;
            preMarkerBean = null;
            hasSingleBubbleChecked = false;
        }
        // The activated state mirrors the mode, so the button reflects on/off.
        ib.setActivated(isAllBubbleShown);
    }

    /**
     * The buttons slide only on a real change: up when the panel was INVISIBLE, down when it was
     * VISIBLE. A GONE panel is shown or hidden without moving them.
     */
    private void updateLocationRefreshAndBottomView(boolean isShown) {
        int visibility = ll_bottom.getVisibility();
        if (isShown) {
            if (View.INVISIBLE == visibility) {
                moveLocationRefreshViewUp();
            }
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            if (visibility == View.VISIBLE)
                moveLocationRefreshViewDown();
            ll_bottom.setVisibility(View.INVISIBLE);
        }
    }

    private void setAllBubbleShown() {
        LogUtils.e("size = " + markerBeanList.size());
        // drawPointedBubble only checks the preMarkerBean entry instead of drawing it again, so
        // the selected vehicle keeps its one bubble.
        for (int i = 0; i < markerBeanList.size(); i++) {
            drawPointedBubble(i, false);
        }
    }

    private void drawDevsMarker(List<Map<String, String>> data, Boolean
            isRefresh) {
        // Skips entries missing either key, with an empty lat or lng, or with lat exactly "0". A
        // value such as "0.0" passes here; drawMarker later leaves it out of the camera fit only
        // if lng is zero too.
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = data.get(i);
            if (!map.containsKey("lat") || !map.containsKey("lng") || "0".equals(map.get
                    ("lat")) || StringUtils.isEmpty(map.get("lat")) ||
                    StringUtils.isEmpty(map.get("lng")))
                continue;
            shownDevList.add(map);
        }
        // The zoom level is only logged; drawing does not depend on it.
        drawMap(isRefresh, baiduMapMaster.getMapZoom());
    }

    public void addMarkers() {
        //定义Marker坐标点
        LatLng point = new LatLng(39.963175, 116.400244);
        LatLng point1 = new LatLng(39.942821, 116.369199);
        LatLng point2 = new LatLng(39.939723, 116.425541);
        LatLng point3 = new LatLng(39.906965, 116.401394);

        LatLng point4 = new LatLng(39.956965, 116.331394);
        LatLng point5 = new LatLng(39.886965, 116.441394);
        LatLng point6 = new LatLng(39.996965, 116.411394);

        List<MyItem> items = new ArrayList<MyItem>();
        items.add(new MyItem(point));
        items.add(new MyItem(point1));
        items.add(new MyItem(point2));
        items.add(new MyItem(point3));

        items.add(new MyItem(point4));
        items.add(new MyItem(point5));
        items.add(new MyItem(point6));

        // 添加聚合点
        mClusterManager.addItems(items);
    }

    private void dotCluster() {
        setType(DrawType.DRAW_TYPE_CLUSTER);
        baiduMapMaster.clearMap();
        List<MyItem> items = new ArrayList<MyItem>();

        for (Map<String, String> dev : shownDevList) {
            String iconType = dev.get("iconType");
            String status = dev.get("status");
            double lat = CommonUtils.getDoubleFromString(dev.get("lat"));
            double lng = CommonUtils.getDoubleFromString(dev.get("lng"));
            items.add(new MyItem(new LatLng(lat, lng), iconType, status));
        }
        // 添加聚合点
        mClusterManager.addItems(items);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                mClusterManager.onMapStatusChangeStart(mapStatus);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                mClusterManager.onMapStatusChangeStart(mapStatus, reason);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                mClusterManager.onMapStatusChange(mapStatus);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mClusterManager.onMapStatusChangeFinish(mapStatus);
                float zoom = mapStatus.zoom;
                if (zoom >= ZOOM_THRESHOLD)
                    drawMarkerInThreadPool(true);
            }
        });
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(
                new ClusterManager.OnClusterClickListener<MyItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<MyItem> cluster) {
                        return false;
                    }
                }
        );
        mClusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<MyItem>() {
                    @Override
                    public boolean onClusterItemClick(MyItem item) {
                        return false;
                    }
                }
        );
    }

    private void initMapStatus() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap
                .OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });


    }

    private void setCanShowDotClusterDefault() {
        canShowDotCluster = false;
            }

    private void drawMap(Boolean isRefresh, float zoom) {
        LogUtils.e("zoom:" + zoom);
        drawMarkerInThreadPool(isRefresh);
    }

    /**
     * The runnable does nothing on the pool thread except hand drawMarker back to the UI thread,
     * where the map and views may be touched.
     */
    private void drawMarkerInThreadPool(final Boolean isRefresh) {
        LogUtils.e("drawMarker");
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                com.ww.adas.utils.CommonUtils.runOnUiThead(new Runnable() {
                    @Override
                    public void run() {
                        drawMarker(isRefresh);
                    }
                });
            }
        });
    }

    /**
     * 画设备点
     *
     * @param isRefresh 是否是刷新
     */
    private synchronized void drawMarker(Boolean isRefresh) {
        // Records marker mode and clears the map before the list is redrawn from shownDevList.
        setType(DrawType.DRAW_TYPE_MARKER);
        baiduMapMaster.clearMap();
        final List<LatLng> latLngList = new ArrayList<>();
        int checkedIndex = -1;
        for (int i = 0; i < shownDevList.size(); i++) {
            // Stops early if the fragment was destroyed during the draw.
            if (isFinish)
                return;
            final Map<String, String> dev = shownDevList.get(i);
            // On a refresh, keeps the last index whose IMEI equals preImei. It stays -1 when there
            // is no match or when this is not a refresh.
            checkedIndex = isRefresh && dev.get("imei").equals(preImei) ? i :
                    checkedIndex;
            OverlayOptions markerOption = null;
            LogUtils.i("licenseNumber/iconType:" + dev.get("licenseNumber") + "/" + dev.get
                    ("iconType"));

            markerOption = VehicleListBMapUtil.getVehicleMarkerOptions(i, dev);

            final OverlayOptions finalMarkerOption = markerOption;
            final int finalI = i;
            // Each marker is added in its own UI-thread task, which also creates its bean and
            // stores it at index finalI.
            com.ww.adas.utils.CommonUtils.runOnUiThead(new Runnable() {
                @Override
                public void run() {
                    Marker marker = (Marker) mBaiduMap.addOverlay
                            (finalMarkerOption);
                    String latStr = dev.get("lat");
                    String lngStr = dev.get("lng");
                    // Points whose lat and lng both read as zero are drawn but left out of the
                    // list used for the camera fit.
                    if (CommonUtils.isStringZero(latStr) && CommonUtils.isStringZero(lngStr)) {
                    } else {
                        double lat = CommonUtils.getDoubleFromString(latStr);
                        double lng = CommonUtils.getDoubleFromString(lngStr);
                        latLngList.add(new LatLng(lat, lng));
                    }
                    LatLng devPoint = new LatLng(Double.parseDouble(dev.get("lat")), Double.parseDouble(dev.get("lng")));
                    // Only the first marker added after isFirstDev was set moves the map to its
                    // device.
                    if (isFirstDev) {
                        isFirstDev = false;
                        LogUtils.i("devPoint:" + devPoint);
                        baiduMapMaster.setDevPoint(devPoint);
                    }

                    MapMarkerBean markerBean = new MapMarkerBean();
                    markerBean.setVehicleMarker(marker);
                    markerBean.setIndex(finalI);
                    markerBean.setDevPoint(devPoint);
                    // Inserting at finalI keeps the bean at the same position as its device and
                    // its marker's index extra.
                    markerBeanList.add(finalI, markerBean);
                }
            });
        }

        if (isFinish)
            return;

        // Bubble mode survives a redraw: all bubbles are drawn again.
        if (isAllBubbleShown)
            setAllBubbleShown();

        // Restores the selection found through preImei: shows the panel, draws or checks the
        // bubble, and requests the address again.
        if (checkedIndex != -1) {
            // Posted to the panel's view, so the slide runs on its thread after the current work.
            ll_bottom.post(new Runnable() {
                @Override
                public void run() {
                    updateLocationRefreshAndBottomView(true);
                }
            });
            MapMarkerBean markerBean = markerBeanList.get(checkedIndex);
            if (markerBean.getBubbleMarker() == null)
                drawPointedBubble(checkedIndex, true);
            else
                markerBean.setMarkerChecked(true);

            preMarkerBean = markerBean;

            currentDev = shownDevList.get(checkedIndex);
            setDevInfoOnBottomView(currentDev);
            presenter.getVehicleAddress(currentDev.get("imei"));
        }

        // Fits the camera to the collected points only once per setData call.
        if (isFirstShown) {
            baiduMapMaster.includeLatLngList(latLngList);
            isFirstShown = false;
        }

        // The phone location marker is added after the device markers of this pass.
        addMyLocationMarkerToMap();
        // Unlocks the detail link, the refresh button and the polling handler.
        isRefreshOver = true;
    }

    private void drawPointedBubble(final int i, boolean isMarkerClick) {
        if (isFinish)
            return;
        MapMarkerBean markerBean = markerBeanList.get(i);
        // If this index is already the selected bean, it is only marked as checked and no second
        // bubble is drawn.
        if (preMarkerBean != null && preMarkerBean.getIndex() == i) {
            preMarkerBean.setMarkerChecked(true);
            return;
        }
        Map<String, String> dev = shownDevList.get(i);
        MapBubbleTextView mapItemView = (MapBubbleTextView) View
                .inflate(getActivity(), R.layout.velicle_list_map_item, null);
        String title = getTitle(dev);
        mapItemView.setText(title);
        // Only a tapped or restored selection gets the #F4683D color; bubbles drawn for all-bubble
        // mode keep the layout's default.
        if (isMarkerClick) {
            mapItemView.setColor(Color.parseColor("#F4683D"));
        }

        OverlayOptions bubbleOption = VehicleListBMapUtil.getBubbleOption
                (markerBean, mapItemView);
        // The bubble marker and its view are kept on the bean so it can later be checked,
        // unchecked or removed.
        markerBean.setBubbleMarker((Marker) mBaiduMap
                .addOverlay(bubbleOption));
        markerBean.setBubbleView(mapItemView);
    }

    private String getTitle(Map<String, String> dev) {
        String licenseNumber = dev.get("licenseNumber");
        // Title is the license number, or the VIN when the license number is empty.
        return StringUtils.isEmpty(licenseNumber) ? dev.get("vin") : licenseNumber;
    }

    private void setDevInfoOnBottomView(final Map<String, String> dev) {
        // Text updates are posted to the views, so this can be called from the click handler or
        // from drawMarker.
        tv_dev_name.post(new Runnable() {
            @Override
            public void run() {
                tv_dev_name.setText(getTitle(dev));
            }
        });
        // Without a phone fix, or with longitude 0, the panel shows the locate-failed text and no
        // distance is computed.
        if (currentPoint == null || currentPoint.longitude == 0) {
            tv_distance.post(new Runnable() {
                @Override
                public void run() {
                    tv_distance.setText(getStringRes(R.string.locate_fail));
                }
            });
            return;
        }
        final LatLng devPoint = new LatLng(Double.parseDouble(dev.get("lat")),
                Double.parseDouble(dev.get("lng")));
        // DistanceUtil returns meters between the phone and the device.
        Double distanceDouble = DistanceUtil
                .getDistance(currentPoint, devPoint);
        String distance = null;
        // Above 1000 m the value is shown in km with no decimals, for example 2600 m becomes
        // "3km". Exactly 1000 m stays "1000m", and 999.6 m rounds to "1000m".
        if (distanceDouble > 1000)
            distance = getStringRes(R.string.distance_to_you) + String
                    .format("%.0f", distanceDouble / 1000) + "km";
        else {
            distance = getStringRes(R.string.distance_to_you) + String.format
                    ("%.0f", distanceDouble) + "m";
        }
        final String finalDistance = distance;
        tv_distance.post(new Runnable() {
            @Override
            public void run() {
                tv_distance.setText(finalDistance);
            }
        });
    }

    @SuppressWarnings({"ResourceType", "ResourceType"})
    private void initMapView() {
        setCanShowDotClusterDefault();

        mMapView = findViewById(R.id.bdmap_vehicle_list);
        mBaiduMap = mMapView.getMap();
        // BaiduMapMaster is built from this fragment's view and map, and the fragment uses it for
        // map clearing, centering, camera fits and the phone marker.
        baiduMapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        ImageButton traffic = findViewById(R.id
                .ib_list_traffic);
        ImageButton mapTypeChange = findViewById(R.id
                .ib_list_chg_map_type);
        ImageButton locationType = findViewById(R.id
                .ib_list_location_type);

        // Chain order: default settings, the map-type, traffic and center buttons, then location
        // start. The listener stores each non-null fix in currentPoint and redraws the phone
        // marker.
        baiduMapMaster
                .initDefaultMapViewSettings()
                .setMapTypeChange(mapTypeChange)
                .setTrafficChange(traffic)
                .setCenterPointChange(locationType)
                .startLocation(getContext())
                .setOnBaiduLocationListener(new BaiduMapMaster
                        .OnBaiduLocationListener() {
                    @Override
                    public void onSuccess(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            LogUtils.e("------BaiduLocation-----" + bdLocation.getLatitude());
                            currentPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                            baiduMapMaster.addPhoneLocMarker();
                        }
                    }
                });

        ib_bubble_show = findViewById(R.id.ib_bubble_show);
        // This first toggle turns all-bubble mode on, activates the button and shows its toast.
        toggleShowBubble(ib_bubble_show);
    }

    private boolean isFirst = true;

    private void showMyPosition(BDLocation location) {
        if (isFirst) {
            isFirst = false;

            double x = location.getLatitude();
            double y = location.getLongitude();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

            // -----------location config ------------
            mBaiduMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder().latitude(ll.latitude).
                    longitude(ll.longitude).build();
            mBaiduMap.setMyLocationData(locData);

            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
            
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true,
                    currentMarker);

            mBaiduMap.setMyLocationConfigeration(config);
        }
    }

    private void testDotCluster() {
        mClusterManager = new ClusterManager<MyItem>(getActivity(), mBaiduMap);
        //添加地图覆盖点
        addMarkers();
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(
                new ClusterManager.OnClusterClickListener<MyItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<MyItem> cluster) {
                        return false;
                    }
                }
        );
        mClusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<MyItem>() {
                    @Override
                    public boolean onClusterItemClick(MyItem item) {
                        return false;
                    }
                }
        );
    }

    private void initDotCluster() {
        mClusterManager = new ClusterManager<MyItem>(getActivity(), mBaiduMap);

        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(
                new ClusterManager.OnClusterClickListener<MyItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<MyItem> cluster) {
                        return false;
                    }
                }
        );
        mClusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<MyItem>() {
                    @Override
                    public boolean onClusterItemClick(MyItem item) {
                        return false;
                    }
                }
        );
    }

    /**
     * Becoming visible starts 20-second polling only when the cached "map_refresh" value is -1.
     * Becoming hidden removes every pending handler message, which stops polling.
     */
    @Override
    public void processEvente(boolean isVisible) {
        if (isVisible) {
            if (Acache.get().getInt("map_refresh") == -1) {
                mHandler.sendEmptyMessageDelayed(0, 20000);
            }
            isDetailback = false;
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * Handler built without a Looper argument, so it runs on the looper of the thread that creates
     * the fragment. Each tick that runs a refresh schedules the next one 20 s later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips this tick while a load or draw is still running; the next tick is still queued.
            if (!isRefreshOver) {
                mHandler.sendEmptyMessageDelayed(0, 20000);
                return;
            }
            // Locks further refreshes until drawMarker finishes the redraw for this request.
            isRefreshOver = false;
            // Same selection memory as the refresh button, so polling keeps the tapped vehicle
            // selected.
            if (hasSingleBubbleChecked && currentDev != null)
                preImei = currentDev.get("imei");
            else
                preImei = null;
            if (isImeiLogin) {
                if (null != presenter)
                    presenter.getImeiLoginData(loginImei);
            } else {
                if (null != presenter)
                    presenter.getVehicleList(mAccountId);
            }
            mHandler.sendEmptyMessageDelayed(0, 20000);
        }
    };

    @Override
    public void onStart() {
        // Returning from the detail screen restarts polling, because onStop cancelled it;
        // processEvente also clears isDetailback.
        if (isDetailback){
            processEvente(true);
        }
        LogUtils.e("地图分布start");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is paused and resumed together with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        // Leaving the screen cancels any pending poll.
        processEvente(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any draw still in progress and removes pending poll messages before the map helper
        // is torn down.
        isFinish = true;
        mHandler.removeCallbacksAndMessages(null);
        // An exception from map teardown is logged and swallowed, so onDestroy still completes.
        try {
            baiduMapMaster.onContexDestroy();
        } catch (Exception e) {
            LogUtils.e("拦截异常信息：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public DrawType getType() {
        return type;
    }

    public void setType(DrawType type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        // Layout holding the map, the device panel and the map control buttons found by the init
        // methods.
        return R.layout.fragment_vehicle_list_map;
    }
}
