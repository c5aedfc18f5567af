/*
 * Callbacks delivering a vehicle list model, IMEI login and map list results as string-map lists,
 * and an address string.
 */
package com.ww.adas.viewlayer;

import com.ww.adas.model.NewCarListModel;

import java.util.List;
import java.util.Map;

public interface VehicleMapView extends BaseView {
    void onVehicleList(NewCarListModel model);
    void onImeiLoginData(List<Map<String, String>> data);
    void onMapListData(List<Map<String, String>> data);
    void onVehicleAddress(String data);
}
