/*
 * Drives a map screen through a VehicleListModel. It requests device login data and the address
 * for one devno, plus the map list and vehicle list for an account id. Each listener passes its
 * result to the matching VehicleMapView callback only if getView() is non-null when the result
 * arrives. The model calls are the same ones the list presenters use, with the address lookup
 * added.
 */
package com.ww.adas.presenter;

import android.content.Context;

import com.ww.adas.model.NewCarListModel;
import com.ww.adas.model.VehicleListModel;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.viewlayer.VehicleMapView;

import java.util.List;
import java.util.Map;

public class VehicleMapPresenter extends BasePresenter<VehicleMapView> {

    private VehicleListModel listModel;

    public VehicleMapPresenter(Context mContext) {
        listModel = new VehicleListModel(mContext);
    }


    public void getImeiLoginData(final String devno) {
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
     * accountId goes unchanged to the model's map list request.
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

    public void getVehicleList(final int accountId) {
        // The vehicle list result is the same NewCarListModel type that the child list presenter
        // receives.
        listModel.getVehicleList(accountId, new OnHttpResultListener<NewCarListModel>() {
            @Override
            public void onResult(NewCarListModel data) {
                if (getView() != null) {
                    getView().onVehicleList(data);
                }
            }
        });
    }


    public void getVehicleAddress(final String devno) {
        // The address comes back as a single String and goes to onVehicleAddress as it is, with no
        // formatting here.
        listModel.getVehicleAddress(devno, new OnHttpResultListener<String>() {
            @Override
            public void onResult(String data) {
                if (getView() != null) {
                    getView().onVehicleAddress(data);
                }
            }
        });
    }
}
