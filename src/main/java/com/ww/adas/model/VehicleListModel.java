/*
 * Fetches vehicle and account data and reshapes device records into flat string maps for list and
 * map screens. The constructor loads the fieldMapper resource into two parallel arrays;
 * handleServerData uses them to rename server field names to local keys, and handleDeviceList then
 * adds a localized statusLabel from each map's status code. getMapListData and getImeiLoginData
 * feed their results through this path, while the other request methods pass typed beans or a
 * single address string straight to the OnHttpResultListener. Network failures are only logged, so
 * in those cases no callback happens.
 */
package com.ww.adas.model;

import android.content.Context;
import android.text.TextUtils;

import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;
import com.ww.adas.bean.BaseData;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.constans.MapType;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VehicleListModel extends BaseModel {
    /**
     * Local key names, parallel to strFieldValues: strFieldKeys[i] replaces the server field named
     * strFieldValues[i].
     */
    public String[] strFieldKeys;
    public String[] strFieldValues;

    /**
     * Given to the observer in getVehicleList as its flag; it is false until a success handler
     * there completes, then true for every later request.
     */
    private boolean hasEntered = false; // 第一次请求菊花要存在

    public VehicleListModel(Context context){
        super(context);
        // Loading the mapping here means handleServerData normally finds both arrays ready.
        getConfigData();
    }

    public void getVehicleList(int accountId, final OnHttpResultListener onHttpResultListener){
        // Only accountId varies; type, mapType and lang are fixed, and the path passes through
        // CommonUtils.getNoCacheURL before the request.
        String params = "/rest/adas/monitor/v2/tree?type=4&mapType=1&lang=zh&accountId=" + accountId;
        String cmd = CommonUtils.getNoCacheURL(params);

        RetrofitUtil.getNetSrvice().getNewVehicleList(cmd)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<BaseData<NewCarListModel>>(context, hasEntered) {
                    @Override
                    public void onSuccess(BaseData<NewCarListModel> newCarModelBaseData) {
                        try {
                            // A non-zero code or null body still calls back, with null, so the
                            // caller can clear its view.
                            if (newCarModelBaseData != null && newCarModelBaseData.getCode() == 0) {
                                // On code 0 the listener gets the NewCarListModel unwrapped from
                                // the BaseData wrapper.
                                onHttpResultListener.onResult(newCarModelBaseData.getData());
                            }else {
                                onHttpResultListener.onResult(null);
                            }
                            // If the listener throws, the catch skips this line and hasEntered
                            // stays false.
                            hasEntered = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("listPage:" + message);
                    }
                });
    }

    public void getAccountInfo(int accountId, final OnHttpResultListener onHttpResultListener) {
        String url = CommonUtils.getNoCacheURL("/rest/account?id=" + accountId);
        RetrofitUtil.getNetSrvice().getAccountInfo(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean accountInfoBean) {
                        try {
                            // Only result code 0 reaches the listener; other codes are dropped
                            // without a callback, and an exception from the listener is caught and
                            // printed.
                            if (accountInfoBean != null && accountInfoBean.getResultBean().getCode() == 0) {
                                if (onHttpResultListener != null) {
                                    onHttpResultListener.onResult(accountInfoBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getVehicleListError:" + message);
                    }
                });
    }

    public void getStoresData(int id, final OnHttpResultListener onHttpResultListener) {
        String url = CommonUtils.getNoCacheURL("/rest/account/subtree?parentId=" + id);

        RetrofitUtil.getNetSrvice().getAccountStoresInfo(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AccountStoresBean>(context, false) {
                    @Override
                    public void onSuccess(AccountStoresBean accountInfoBean) {
                        try {
                            // The response goes to the listener with no code check, so the caller
                            // has to inspect it.
                            if (onHttpResultListener != null) {
                                onHttpResultListener.onResult(accountInfoBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getStoresError:" + message);
                    }
                });
    }

    public void getMapListData(int accountId, final OnHttpResultListener onHttpResultListener) {
        // mapType follows CommonUtils.getMapType here, rather than being fixed as in
        // getVehicleList.
        String url = CommonUtils.getNoCacheURL("/rest/device/status/list?mapType=" + CommonUtils.getMapType() + "&accountId=" + accountId);
        RetrofitUtil.getNetSrvice().getVehicleList(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // The body is parsed as a JSON array into one string map per device; a
                            // parse error or a null body ends in the catch with no callback.
                            List<Map<String, String>> listMap =  ConvertUtils.jsonArrayStrToListMap(responseBody.string());
                            if (listMap != null) {
                                if (onHttpResultListener != null) {
                                    // An empty list is passed on as it is, so the map clears.
                                    // handleServerData can return null when no field matched, and
                                    // that null is passed on to the listener.
                                    List<Map<String, String>> collect = listMap.isEmpty() ? listMap : handleServerData(listMap, false);
                                    onHttpResultListener.onResult(collect);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getVehicleListError:" + message);
                    }
                });
    }

    public void getImeiLoginData(String imei, final OnHttpResultListener onHttpResultListener){
        int mapType = CommonUtils.getMapType();
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", mapType + "");
        map.put("isNeedAddress", "true");
        // Language is zh only for the BaiDu map type, en for any other.
        map.put("lang", mapType == MapType.BaiDu ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(context, false) {
                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetailModel) {
                        if (deviceDetailModel != null) {
                            // The single device becomes a one-entry list, and the listener is
                            // called only when that list is non-empty.
                            List<Map<String, String>> collect = handleImeiData(deviceDetailModel);
                            if (collect != null && collect.size() != 0 && onHttpResultListener != null){
                                onHttpResultListener.onResult(collect);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getDeviceInfo ==>" + message);
                    }
                });
    }


    public void getVehicleAddress(final String imei, final OnHttpResultListener onHttpResultListener){
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // Here the language follows the system setting, unlike the map-type rule in
        // getImeiLoginData.
        map.put("lang", LanguageUtil.getSystemLanguage());
        RetrofitUtil.getNetSrvice().getDeviceAddress(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context, false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String result = responseBody.string();
                                LogUtils.e("接口详情----:"+result);
                                if (!TextUtils.isEmpty(result)){
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only a present, non-empty gpsAddress reaches the listener,
                                    // as a plain String.
                                    if (jsonObject.has("gpsAddress")) {
                                        String address = jsonObject.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(address)) {
                                            if (onHttpResultListener != null) {
                                                onHttpResultListener.onResult(address);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getDeviceInfo ==>" + message);
                    }
                });
    }

    /**
     * Renames each record's fields through the fieldMapper arrays and drops unmapped ones: with an
     * entry "imei,devImei", a record {devImei=123, x=1} becomes {imei=123}. Records left empty are
     * dropped; if none remain the method returns null, otherwise the list goes through
     * handleDeviceList with isLoadLocal passed on.
     */
    public List<Map<String, String>> handleServerData(List<Map<String, String>> listMap, boolean isLoadLocal){
        // Rebuilds the arrays if either is missing, so the lookup below can index both.
        if (strFieldKeys == null || strFieldValues == null){
            getConfigData();
        }
        List<Map<String, String>> collect = new ArrayList<>();
        for (Map<String, String> map : listMap){
            Map<String, String> finalMap = new HashMap<>();
            for (String key : map.keySet()){
                // Linear scan over the mapping; the break keeps the first entry whose server name
                // matches, so a later duplicate is never used.
                for (int i=0; i<strFieldKeys.length; i++){
                    if (strFieldValues[i].equals(key)){
                        finalMap.put(strFieldKeys[i], map.get(key));
                        break;
                    }
                }
            }
            if (finalMap.size() > 0){
                collect.add(finalMap);
            }
        }
        if (collect.size() > 0){
            collect = handleDeviceList(collect, isLoadLocal);
        }else {
            return null;
        }
        return collect;
    }

    /**
     * Builds one map with the same local keys from a DeviceDetailBean, then labels it through
     * handleDeviceList.
     */
    public List<Map<String, String>> handleImeiData(DeviceDetailBean model){
        Map<String, String> finalMap = new HashMap<>();
        finalMap.put("imei", model.getImei());
        finalMap.put("name", model.getName());
        finalMap.put("licenseNumber", model.getLicenseNumber());
        finalMap.put("vin", model.getVin());
        if (model.getDeviceStatusBean() != null){
            finalMap.put("status", model.getDeviceStatusBean().getStatus() + "");
            // lat and lng are stored as returned, while status, course, speed and statusTime are
            // turned into text by string concatenation.
            finalMap.put("lat", model.getDeviceStatusBean().getLat());
            finalMap.put("lng", model.getDeviceStatusBean().getLng());
            finalMap.put("course", model.getDeviceStatusBean().getCourse() + "");
            finalMap.put("speed", model.getDeviceStatusBean().getSpeed() + "");
            finalMap.put("statusTime", model.getDeviceStatusBean().getStatusTime() + "");
        }else {
            finalMap.put("status", VehicleConfig.UNUSED + "");
        }
        finalMap.put("iconType", model.getIconId() + "");
        List<Map<String, String>> collect = new ArrayList<>();
        collect.add(finalMap);
        collect = handleDeviceList(collect, true);
        return collect;
    }

    /**
     * Adds a localized statusLabel to each map in place and returns the same list.
     */
    public List<Map<String, String>> handleDeviceList(List<Map<String, String>> collect, boolean isLoadLocal){
        for (Map<String, String> map : collect){
            // Every map needs a numeric status; a missing or non-numeric one makes
            // Integer.parseInt throw NumberFormatException, and a status matching no case gets no
            // statusLabel.
            int status = Integer.parseInt(map.get("status"));
            /*
            0：静止
            1：移动
            2：休眠
            10：离线
            20：未启用
            30: 过期
             */
            switch (status){
                case VehicleConfig.MOTIONLESS:
                    //static
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_static));
                    break;
                case VehicleConfig.MOVE:
                    //move
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_moving) + " " + map.get("speed") + "km/h");
                    break;
                case VehicleConfig.DORMANCY:
                    //dormancy
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_dormancy));
                    break;
                case VehicleConfig.OFFLINE:
                    //offNet
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_off_net));
                    break;
                case VehicleConfig.UNUSED:
                    //not_enable
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_not_enable));
                    break;
                case VehicleConfig.EXPIRED:
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_expired));
                    break;
            }
        }
        return collect;
    }

    /**
     * Each fieldMapper entry must hold a comma: the part before it becomes the local key, the part
     * after it the server field name, and anything after a second comma is ignored.
     */
    public void getConfigData(){
        String[] strFieldArr = getResources().getStringArray(R.array.fieldMapper);
        strFieldKeys = new String[strFieldArr.length];
        strFieldValues = new String[strFieldArr.length];

        for (int i=0; i<strFieldArr.length; i++){
            String[] strArr = strFieldArr[i].split(",");
            strFieldKeys[i] = strArr[0];
            strFieldValues[i] = strArr[1];
        }
    }
}
