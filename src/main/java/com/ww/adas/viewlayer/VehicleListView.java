/*
 * Callbacks delivering IMEI login and map list results as lists of string maps, plus store and
 * account beans.
 */
package com.ww.adas.viewlayer;

import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;

import java.util.List;
import java.util.Map;

public interface VehicleListView extends BaseView {
    void onImeiLoginData(List<Map<String, String>> data);
    void onMapListData(List<Map<String, String>> data);
    void onStoresData(AccountStoresBean data);
    void onAccountInfo(AccountInfoBean data);
}
