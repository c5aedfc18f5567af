package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ww.adas.R;
import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.presenter.VehicleListChildPresenter;
import com.ww.adas.presenter.VehicleListPresenter;
import com.ww.adas.presenter.VehicleMapPresenter;
import com.ww.adas.viewlayer.VehicelListChildView;
import com.ww.adas.viewlayer.VehicleListView;
import com.ww.adas.viewlayer.VehicleMapView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vehicle tab: the vehicle tree, the account title and stores, the map list, IMEI login and addresses. */
public class VehicleListTest extends JobTestBase {
    private NewCarListModel tree;
    private AccountInfoBean account;
    private AccountStoresBean stores;
    private List<Map<String, String>> mapList, imeiList;
    private String address;

    private final VehicleListView listView = new VehicleListView() {
        @Override
        public void onImeiLoginData(List<Map<String, String>> data) {
            imeiList = data;
        }

        @Override
        public void onMapListData(List<Map<String, String>> data) {
            mapList = data;
        }

        @Override
        public void onStoresData(AccountStoresBean data) {
            stores = data;
        }

        @Override
        public void onAccountInfo(AccountInfoBean data) {
            account = data;
        }
    };

    private VehicleListChildPresenter childPresenter() {
        VehicleListChildPresenter presenter = new VehicleListChildPresenter(context);
        presenter.attachView(new VehicelListChildView() {
            @Override
            public void onVehicleList(NewCarListModel model) {
                tree = model;
            }
        });
        return presenter;
    }

    @Test
    public void treeHoldsTheAccountsVehiclesWithTheirCameras() throws Exception {
        login("demo", "demo123");
        childPresenter().getVehicleList(1001);
        deliver();

        // Walked as VehicleListChildFragment does: vehicles are type 2, groups with a subtree are opened.
        Map<String, NewCarListModel.ChildrenBeanX> found = new HashMap<>();
        List<NewCarListModel.ChildrenBeanX> level = tree.getChildren();
        for (int depth = 0; depth < 3; depth++) {
            List<NewCarListModel.ChildrenBeanX> next = new ArrayList<>();
            for (NewCarListModel.ChildrenBeanX node : level) {
                if (node.getType() == 2) found.put(node.getImei(), node);
                else if (node.getType() == 1 && node.getHasSubtree() == 1) next.addAll(node.getChildren());
            }
            level = next;
        }
        List<JsonObject> vehicles = vehiclesOf(1001);
        assertEquals(vehicles.size(), found.size());
        for (JsonObject v : vehicles) {
            NewCarListModel.ChildrenBeanX node = found.get(v.get("imei").getAsString());
            assertEquals(v.get("licenseNumber").getAsString(), node.getLicenseNumber());
            assertEquals(v.get("status").getAsInt(), node.getStatus());
            assertEquals(v.get("lat").getAsString(), node.getLat());
            List<String> cameras = new ArrayList<>(), got = new ArrayList<>();
            for (JsonElement c : v.getAsJsonArray("channels")) cameras.add(c.getAsJsonObject().get("channel").getAsInt() + c.getAsJsonObject().get("name").getAsString());
            for (NewCarListModel.ChildrenBeanX c : node.getChildren()) got.add(c.getChannel() + c.getName());
            assertEquals(cameras, got);
        }
    }

    @Test
    public void accountTitleAndStores() throws Exception {
        login("demo", "demo123");
        VehicleListPresenter presenter = new VehicleListPresenter(context);
        presenter.attachView(listView);
        presenter.getAccountInfo(1002);
        presenter.getStoresData(1001);
        deliver();
        assertEquals("store_east", account.getUserName());
        assertNotNull(stores);

        account = null;
        presenter.getAccountInfo(999);
        deliver();
        assertNull(account);
    }

    @Test
    public void mapListLabelsEveryVehicleOfTheStore() throws Exception {
        login("demo", "demo123");
        VehicleListPresenter presenter = new VehicleListPresenter(context);
        presenter.attachView(listView);
        presenter.getMapListData(1002);
        deliver();

        List<JsonObject> vehicles = vehiclesOf(1002);
        assertEquals(vehicles.size(), mapList.size());
        for (int i = 0; i < vehicles.size(); i++) {
            JsonObject v = vehicles.get(i);
            Map<String, String> row = mapList.get(i);
            assertEquals(v.get("imei").getAsString(), row.get("imei"));
            assertEquals(v.get("iconId").getAsString(), row.get("iconType"));
            assertEquals(label(v), row.get("statusLabel"));
        }
    }

    @Test
    public void imeiLoginShowsTheDeviceAndItsAddress() throws Exception {
        JsonObject v = all("vehicles").get(0);
        String imei = v.get("imei").getAsString();
        VehicleListPresenter presenter = new VehicleListPresenter(context);
        presenter.attachView(listView);
        presenter.getImeiLoginData(imei);
        VehicleMapPresenter mapPresenter = new VehicleMapPresenter(context);
        mapPresenter.attachView(new VehicleMapView() {
            @Override
            public void onVehicleList(NewCarListModel model) {
            }

            @Override
            public void onImeiLoginData(List<Map<String, String>> data) {
            }

            @Override
            public void onMapListData(List<Map<String, String>> data) {
            }

            @Override
            public void onVehicleAddress(String data) {
                address = data;
            }
        });
        mapPresenter.getVehicleAddress(imei);
        deliver();

        assertEquals(1, imeiList.size());
        Map<String, String> row = imeiList.get(0);
        assertEquals(v.get("name").getAsString(), row.get("name"));
        assertEquals(v.get("lat").getAsString(), row.get("lat"));
        assertEquals(v.get("lng").getAsString(), row.get("lng"));
        assertEquals(label(v), row.get("statusLabel"));
        assertEquals(v.get("address").getAsString(), address);
    }

    private String label(JsonObject v) {
        switch (v.get("status").getAsInt()) {
            case 0:
                return context.getString(R.string.vehicle_static);
            case 1:
                return context.getString(R.string.vehicle_moving) + " " + v.get("speed").getAsInt() + "km/h";
            case 10:
                return context.getString(R.string.vehicle_off_net);
            default:
                return null;
        }
    }
}
