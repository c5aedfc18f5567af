/*
 * Reads the login mode from Acache when the fragment is created: in device login it stores the
 * device IMEI, otherwise the account id. Subclasses choose their data request from isImeiLogin,
 * and they override the empty processEvente hook to react to visibility changes.
 */
package com.ww.adas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrodor.utils.common.Acache;
import com.ww.adas.presenter.BasePresenter;
import com.ww.adas.viewlayer.BaseView;

public abstract class VehicleListBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MBaseFragment<V,P> {


    public String loginImei;
    public int mAccountId;
    public boolean isImeiLogin = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isImeiLogin =  Acache.get().getBoolean("is_device_login");
        if(isImeiLogin){
            loginImei =  Acache.get().getString("device_imei");
        }else{
            mAccountId =  Acache.get().getInt("accountId");
        }
    }

    public void processEvente(boolean isVisible){

    }
}
