/*
 * Serves a vehicle list screen by forwarding four requests to one VehicleListModel. Device login
 * data is fetched by devno, and account info, stores and map list data by account id. Each answer
 * arrives through its own listener and goes to the matching VehicleListView method, but only when
 * getView() returns a view; otherwise it is dropped. The presenter holds no state besides the
 * model.
 */
package com.ww.adas.presenter;

import android.content.Context;

import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;
import com.ww.adas.model.VehicleListModel;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.viewlayer.VehicleListView;

import java.util.List;
import java.util.Map;

public class VehicleListPresenter extends BasePresenter<VehicleListView> {
    private VehicleListModel listModel;

    public VehicleListPresenter(Context mContext) {
        listModel = new VehicleListModel(mContext);
    }

    public void getImeiLoginData(String devno) {
        // Device login data comes back as a list of string maps and reaches onImeiLoginData
        // unchanged.
        listModel.getImeiLoginData(devno, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onImeiLoginData(data);
                }
            }
        });
    }

    /**
     * accountId selects whose account info the model fetches.
     */
    public void getAccountInfo(int accountId) {
        listModel.getAccountInfo(accountId, new OnHttpResultListener<AccountInfoBean>() {
            @Override
            public void onResult(AccountInfoBean data) {
                if (getView() != null) {
                    getView().onAccountInfo(data);
                }
            }
        });
    }

    public void getStoresData(int accountId) {
        // The stores result for accountId is forwarded as an AccountStoresBean to onStoresData.
        listModel.getStoresData(accountId, new OnHttpResultListener<AccountStoresBean>() {
            @Override
            public void onResult(AccountStoresBean data) {
                if (getView() != null) {
                    getView().onStoresData(data);
                }
            }
        });
    }

    /**
     * accountId is passed unchanged to the model's map list request.
     */
    public void getMapListData(int accountId) {
        listModel.getMapListData(accountId, new OnHttpResultListener<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> data) {
                if (getView() != null) {
                    getView().onMapListData(data);
                }
            }
        });
    }
}
