/*
 * Requests the vehicle list for an account through a VehicleListModel. The NewCarListModel result
 * goes to the view's onVehicleList when getView() is non-null.
 */
package com.ww.adas.presenter;

import android.content.Context;

import com.ww.adas.model.NewCarListModel;
import com.ww.adas.model.VehicleListModel;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.viewlayer.VehicelListChildView;

public class VehicleListChildPresenter extends BasePresenter<VehicelListChildView> {
    private VehicleListModel listModel;

    public VehicleListChildPresenter(Context mContext) {
        listModel = new VehicleListModel(mContext);
    }

    public void getVehicleList(final int accountId) {
        listModel.getVehicleList(accountId, new OnHttpResultListener<NewCarListModel>() {
            @Override
            public void onResult(NewCarListModel data) {
                // With no view, the fetched list is discarded.
                if (getView() != null) {
                    getView().onVehicleList(data);
                }
            }
        });
    }

    public void getSearchList(String keyword,int searchType,boolean isClear){

    }

}
