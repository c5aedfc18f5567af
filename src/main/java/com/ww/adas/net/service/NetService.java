/*
 * Declares the app's HTTP API as a Retrofit interface: each method is one request, and Retrofit
 * builds its URL, headers and body from the annotations. Every method except downloadApk returns
 * an RxJava Observable, which sends the request when subscribed and emits the converted response.
 * downloadApk returns a Call that the caller executes or enqueues. Typed return values rely on the
 * converter set up where the interface is built, while ResponseBody returns give the raw body,
 * which the caller must read and close. Several endpoints appear twice, differing only in name,
 * return type, parameters or leading slash.
 */
package com.ww.adas.net.service;

import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;
import com.ww.adas.bean.AlarmDetailBean;
import com.ww.adas.bean.AlarmInfo;
import com.ww.adas.bean.AlarmSettingBean;
import com.ww.adas.bean.AlarmSoundBean;
import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.AlarmTypeBean;
import com.ww.adas.bean.BaseData;
import com.ww.adas.bean.ChannelResult;
import com.ww.adas.bean.CheckAuthResult;
import com.ww.adas.bean.City;
import com.ww.adas.bean.DevListCount;
import com.ww.adas.bean.DeviceBriefBean;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.DevicePermission;
import com.ww.adas.bean.FeedbackBean;
import com.ww.adas.bean.FenceList;
import com.ww.adas.bean.HandleAlarm;
import com.ww.adas.bean.HistoryInstructions;
import com.ww.adas.bean.InstructionResultBean;
import com.ww.adas.bean.InstructionsBean;
import com.ww.adas.bean.LoginBean;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.bean.NewAlarmTypeBean;
import com.ww.adas.bean.NewMessageResult;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.QueryVideoBean;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.bean.ReplayStayPointAddressBean;
import com.ww.adas.bean.RiskListData;
import com.ww.adas.bean.SearchDeviceBean;
import com.ww.adas.bean.SwitchOpenOrClose;
import com.ww.adas.bean.UserInfo;
import com.ww.adas.bean.WxBindResult;
import com.ww.adas.model.NewCarListModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NetService {


    /**
     * 登录
     */
    @FormUrlEncoded
    @Headers("Accept:application/json")
    @POST("/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> options);


    /**
     * 登录
     */
    @FormUrlEncoded
    @Headers("Accept:application/json")
    @POST("/login")
    Observable<LoginBean> loginWithToken(@FieldMap Map<String, String> options);

    /**
     * 获取用户信息
     */
    @GET("/rest/vehicle/person")
    Observable<UserInfo> getPerson();


    /***
     * 根据过滤条件获取车辆列表
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<BaseData<NewCarListModel>> getNewVehicleList(@Url String url);
    /***
     * 根据过滤条件获取车辆列表
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<ResponseBody> getVehicleList(@Url String url);

    /**
     * The same request as getVehicleList, but the body is converted to a String, so a converter
     * that can produce String must be registered. getNewVehicleList parses the same kind of
     * response into BaseData, and getVehicleList returns the raw body.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<String> getVehicleListString(@Url String url);


    /***
     * 获取主页告警类型统计
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<AlarmSummaryBean> getAdasHomeAlarmSummary(@Url String url);

    /***
     * 获取主页告警统计
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<AlarmSummaryBean> getOrgUserHomeAlarmSummary(@Url String url);

    /***
     * 获取风控驾驶排行
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<RiskListData> getRiskList(@Url String url);

    /***
     * 获取主页行驶信息统计
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<NewOrgUserHomeStatistics> getOrgUserHomeInfo(@Url String url);

    /***
     * 获取告警列表
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<NewAlarmInfo> getNewAlarmList(@Url String url);

    /**
     * 告警详情
     */
    @GET("/rest/device/alarm/{deviceAlarmId}?mapType=1")
    Observable<AlarmDetailBean> getAlarmInfo(@Path("deviceAlarmId") String deviceAlarmId);

    /**
     * 告警列表
     */
    @GET("/rest/app/alarm/list")
    Observable<List<AlarmInfo>> getAlarmList(@QueryMap Map<String, String> params);


    /**
     * ADAS 告警信息
     */
    @GET("/rest/app/adas/alarm/config")
    Observable<ResponseBody> getAlarmOption(@QueryMap Map<String, String> params);

    /**
     * 处理告警
     */
    @Headers("Accept:application/json")
    @POST("/rest/alarm/handle/pool")
    Observable<HandleAlarm> handleAlarm(@Query("v") String v, @Query("lang") String lang, @Body RequestBody jsonBean);


    /**
     * 获取车辆的详细信息
     */
    @GET("/rest/device/realtime/location")
    Observable<DeviceDetailBean> getDeviceInfo(@QueryMap Map<String, String> params);

    /**
     * 获取车辆的详细信息
     */
    @GET("/rest/device/realtime/location")
    Observable<ResponseBody> getDeviceInfoBody(@QueryMap Map<String, String> params);

    /**
     * 获取车辆的地理位置
     */
    @GET("/rest/device/street")
    Observable<ResponseBody> getDeviceAddress(@QueryMap Map<String, String> params);


    /**
     * 轨迹回放
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<ReplayBean> getReplayData(@Url String url);


    /**
     *  轨迹回放地址解析
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<ReplayStayPointAddressBean> getReplayLocation(@Url String url);

    /**
     * 登出
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<ResponseBody> logout(@Url String url);

    /**
     * 修改登录密码
     */
    @PUT("/rest/account/password")
    Observable<MessageResult> modifyPassword(@Body RequestBody body);

    /**
     * 修改设备名称
     */
    @PUT("/rest/device/brief")
    Observable<MessageResult> modifyDeviceName(@Body RequestBody body);

    /**
     * 获取设备简要信息
     */
    @GET("/rest/device/brief/{imei}")
    Observable<DeviceBriefBean> getDeviceBrief(@Path("imei") String imei);

    /**
     * 获取指定车辆权限
     */
    @GET("/rest/account/roles")
    Observable<DevicePermission> getPermission(@Query("accountId") String accountId);

    /**
     * 查询告警开关
     */
    @GET("/rest/account/app/alarm/setting")
    Observable<AlarmSettingBean> getAlarmSetting();

    /**
     * 修改告警开关
     */
    @PUT("/rest/account/app/alarm/setting/second")
    Observable<MessageResult> saveAlarmSetting(@Body RequestBody body);

    /**
     * 查询告警类型
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET()
    Observable<AlarmTypeBean> getAlarmTypes(@Url String url);


    /**
     * 查询告警类型
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET
    Observable<NewAlarmTypeBean> getNewAlarmTypes(@Url String url);
    /**
     * 设置告警类型
     */
    @PUT("/rest/app/adas/alarm/setting/update")
    Observable<MessageResult> saveAlarmTypes(@Body RequestBody body);


    /**
     * The same path and method as saveAlarmTypes, but the account, setting type ids and enable
     * flag go as query parameters instead of a JSON body, and Retrofit sends an empty request body
     * for the PUT. The ids travel as one string, so the caller must format the list itself.
     * Because isEnable is a primitive int, it is always present in the URL. The reply is parsed
     * into NewMessageResult rather than MessageResult.
     */
    @PUT("/rest/app/adas/alarm/setting/update")
    Observable<NewMessageResult> saveNewAlarmTypes(@Query("accountId") String accountId, @Query("accountSettingTypeIds") String accountSettingTypeIds, @Query("isEnable") int isEnable);


    /**
     * 查询声音通知
     */
    @GET("/rest/account/app/alarm/sound/setting")
    Observable<AlarmSoundBean> getAlarmSound();

    /**
     * 修改声音通知
     */
    @PUT("/rest/account/app/alarm/sound/setting")
    Observable<MessageResult> saveAlarmSound(@Body RequestBody body);

    /**
     * 查询短暂停车类型
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET("/rest/app/company/longAlarmTypes")
    Observable<AlarmTypeBean> getLongAlarmType();

    /**
     * 修改短暂停车类型
     */
    @PUT("/rest/app/company/longAlarmTypes")
    Observable<MessageResult> saveLongAlarmTypes(@Body RequestBody body);

    /**
     * 搜索设备
     */
    @GET("rest/device/search/blend")
    Observable<List<SearchDeviceBean>> getAlarmSearch(@Query("content") String content);

    /**
     * 设置车辆图标
     */
    @PUT("/rest/app/device/icon")
    Observable<MessageResult> changeIcon(@Query("imei") String imei, @Query("icon") int icon);

    /**
     * 个人信息设置-意见反馈
     */
    @POST("/rest/app/feedback")
    Observable<FeedbackBean> feedback(@Body RequestBody body);


    /**
     * 微信绑定
     */
    @Headers("Accept:application/json")
    @POST("/rest/app/enterprise/wechat/bind")
    Observable<WxBindResult> wxBind(@Query("wechatOpenid") String wechatOpenid, @Query("userId") String userId);

    /**
     * 微信解绑
     */
    @PUT("/rest/app/enterprise/wechat/unbind")
    Observable<MessageResult> wxUnBind();

    /**
     * 查询设备绑定微信状态
     */
    @GET("rest/app/enterprise/wechat/bind")
    Observable<CheckAuthResult> checkWxBind(@Query("wechatOpenid") String wechatOpenid);


    /**
     * 查询围栏
     */
    @GET("/rest/device/fence")
    Observable<FenceList> getAllFence(@QueryMap Map<String, String> params);


    /**
     * 查询围栏
     */
    @GET("/rest/device/fence")
    Observable<FenceList> getFenceList(@QueryMap Map<String, String> params);

    /**
     * 添加围栏
     */
    @POST("/rest/device/fence")
    Observable<MessageResult> addCityFence(@Body RequestBody body);

    /**
     * 删除围栏
     */
    @DELETE("/rest/device/fence/{fenceId}")
    Observable<MessageResult> deleteCityFence(@Path("fenceId") String fenceId, @Query("imei") String imei);


    /**
     * 设置速度阈值
     */
    @PUT("/rest/device/alarm/speedlimit")
    Observable<MessageResult> setSpeedLimit(@Body RequestBody body);


    /**
     * 获取行政区域
     */
    @GET("/rest/common/city/fence/{id}")
    Observable<City> getCity(@Path("id") String areaId);


    /**
     * 获取省份信息
     */
    @GET("/rest/common/city/province")
    Observable<City> getProvince();

    /**
     * 查询设备指令历史
     */
    @GET("/rest/instruction/history")
    Observable<HistoryInstructions> getInstructionHistory(@QueryMap Map<String, String> params);


    /**
     * 查询设备指令
     */
    @GET("/rest/instruction/{imei}?platformType=2")
    Observable<InstructionsBean> getInstructionList(@Path("imei") String imei, @Query("lang") String lang);

    /**
     * 设置设备指令
     */
    @POST("/rest/instruction")
    Observable<InstructionResultBean> setInstruction(@Query("lang") String lang, @Body RequestBody body);

    /**
     * 查询周期内视频回放
     */
    @GET("/rest/device/adas/statistics/videoReplay/statistic")
    Observable<QueryVideoBean> getVideoList(@QueryMap Map<String, String> params);


    /**
     * 分享设备轨迹连接
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("/rest/device/locationshare")
    Observable<ResponseBody> getShareLink(@Body RequestBody body);

    /**
     * facebook 号绑定登录
     */
    @Headers("Accept:application/json")
    @POST("/rest/app/enterprise/facebook/bind")
    Observable<WxBindResult> facebookBind(@Query("facebookOpenid") String facebookOpenid, @Query("userId") String userId);

    /**
     * facebook 解绑号
     */
    @PUT("/rest/app/enterprise/facebook/unbind")
    Observable<MessageResult> facebookUnBind();

    /**
     * 查询设备绑定facebook状态
     */
    @GET("/rest/app/enterprise/facebook/bind")
    Observable<CheckAuthResult> checkFacebookBind(@Query("facebookOpenid") String facebookOpenid);


    /**
     * 语音控制开关
     */
    @Headers("Accept:application/json")
    @POST("/rest/adas/instruction/send")
    Observable<SwitchOpenOrClose> switchVoiceOpenOrClose(@Query("v") String v, @Query("lang") String lang, @Body RequestBody jsonBean);


    /**
     * 删除围栏
     */
    @DELETE("/rest/device/fence/{fenceId}")
    Observable<MessageResult> delectFence(@Path("fenceId") String fenceId);

    /**
     * 短信直播修改sim卡号
     */
    @PUT("/rest/device/brief")
    Observable<MessageResult> modifySim(@Query("lang") String lang, @Body RequestBody body);


    /**
     * 修改摄像头通道名称
     */
    @Headers("Accept:application/json")
    @POST("/rest/adas/device/channel")
    Observable<ChannelResult> modifyCameraName(@Query("v") String v, @Query("lang") String lang, @Body RequestBody jsonBean);

    /***
     * 获取主页车辆数量统计
     */
    @GET
    @Headers({"Content-Type: application/json; charset=utf-8"})
    Observable<DevListCount> getDevListAccount(@Url String url);

    /**
     * 告警详情
     */
    @GET("rest/device/alarm/{deviceAlarmId}?mapType=1")
    Observable<AlarmDetailBean> getDeviceAlarmInfo(@Path("deviceAlarmId") String deviceAlarmId);


    /**
     * 查询子账号信息
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET()
    Observable<AccountInfoBean> getAccountInfo(@Url String url);

    /**
     * 查询账号信息
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET()
    Observable<AccountStoresBean> getAccountStoresInfo(@Url String url);

    /**
     * 查询子账号or车辆信息
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET()
    Observable<AccountStoresBean> getAccountStoresSubInfo(@Url String url);


    /***
     * 下载
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadApk(@Url String fileUrl);


    /***
     * 获取车辆的地理位置（谷歌）
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @GET
    Observable<ResponseBody> getGoogleAddress(@Url String url);
}
