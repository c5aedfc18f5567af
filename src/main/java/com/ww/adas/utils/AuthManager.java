/*
 * Runs account login and WeChat or Facebook sign-in, and records the resulting login state in the
 * Acache key-value cache. loginWx and loginFacebook fetch the platform profile through UMShareAPI
 * and hand it to a listener. thirdCheck takes an openid and either logs in with a server-issued
 * token through handlerBindLogin or opens JointBindingActivity so the account can be bound. login,
 * bind, unBind and handlerBindLogin send requests through RetrofitUtil and react in
 * ProgDiagObserver's onSuccess or onFailure. saveLoginCache, saveDeviceLoginCache and
 * quitLoginCache are the shared writers of the cached login and binding flags.
 */
package com.ww.adas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.activity.JointBindingActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.bean.CheckAuthResult;
import com.ww.adas.bean.FacebookUser;
import com.ww.adas.bean.LoginBean;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.bean.WxBindResult;
import com.ww.adas.bean.WxUser;
import com.ww.adas.net.service.NetService;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.through.EnvUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AuthManager {
    /**
     * Source-only marker for int parameters that take WX or FACEBOOK. It lists no allowed values,
     * so nothing checks them, and each method here treats any value other than WX as Facebook.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {
    }

    public static final int WX = 0, FACEBOOK = 1;

    //登录方式：0 默认
    public static final int LOGIN_DEFAULT = 0;
    public static final int LOGIN_BY_FACEBOOK = 1, LOGIN_BY_WECHAT = 2;

    /**
     * Callback with a single result. Methods here call it only on success, except unBind, which
     * also reports false on failure.
     */
    public interface AuthListener<T> {
        public void onComplete(T bean);
    }

    //微信版
    public static void loginWx(Activity context, AuthListener<WxUser> listener) {
        //微信登录

        UMShareAPI mShareAPI = UMShareAPI.get(context);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
        mShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Gson gson = new Gson();
                // The profile map is turned into JSON and back so that Gson fills the WxUser
                // fields whose names match the map keys; a key that is absent leaves its field
                // null.
                WxUser wxUser = gson.fromJson(gson.toJson(data), WxUser.class);//Map转bean
                // The cache key ends with a space, so any reader must use exactly the same string.
                Acache.get().setCache("wx_user_head_portrait ", wxUser.getProfile_image_url());
                if (wxUser != null) {
                    listener.onComplete(wxUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.e("onError");
                // On error the user sees a toast and the listener is not called; cancel only logs.
                // Callers therefore get no callback in either case.
                ToastUtils.show(context, context.getResources().getString(R.string.rs10072) + "！");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.e("onCancel");
            }
        });
    }

    //facebook - 版
    public static void loginFacebook(Activity context, AuthListener<FacebookUser> listener) {
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
        mShareAPI.getPlatformInfo(context, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Gson gson = new Gson();
                FacebookUser facebookUser = gson.fromJson(gson.toJson(data), FacebookUser.class);//Map转bean
                // The avatar is cached, under a key that also ends with a space, only when a
                // profile object was produced.
                if (facebookUser != null) {
                    Acache.get().setCache("facebook_user_head_portrait ", facebookUser.getIconurl());
                    listener.onComplete(facebookUser);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.e("onError");
                ToastUtils.show(context, context.getResources().getString(R.string.rs10072) + "！");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.e("onCancel");
            }
        });
    }

    //删除授权,已经授权才有删除操作
    public static void deleteAuth(Activity activity, SHARE_MEDIA platform) {
        // deleteOauth is issued only when UMShareAPI reports the platform as authorized, and each
        // of its outcomes is only logged.
        boolean authorize = UMShareAPI.get(activity).isAuthorize(activity, platform);
        if (authorize) {
            LogUtils.e(platform + "已授权");
            UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    LogUtils.e("删除授权 onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    LogUtils.e("删除授权 onComplete");
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LogUtils.e("删除授权 onError");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LogUtils.e("删除授权 onCancel");
                }
            });
        } else {
            LogUtils.e(platform + "未授权");
        }
    }

    /**
     * Host activities must forward their activity results here so that UMShareAPI can finish the
     * authorization flows that loginWx and loginFacebook start.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

    }

    //登录
    public static void login(Context context, String mUserName, String mPassWord, AuthListener<LoginBean> listener) {
        String language = Acache.get().getString("language");
        String deviceToken = Acache.get().getString("deviceToken");
        String deviceToken_fcm = Acache.get().getString("deviceToken_fcm");

        // Any stored language other than exactly "zh", including a missing one, is sent as "en";
        // for example "fr" becomes "en" and "zh" stays "zh".
        if (!"zh".equals(language)) {
            language = "en";
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", mUserName);
        // The server receives the MD5 digest from MD5.getMD5, while the password exactly as typed
        // is what is passed on to the cache writers below.
        map.put("password", MD5.getMD5(mPassWord));
        map.put("rememberMe", "true");
        map.put("domain", "riskonline");
        map.put("appType", "14");
        // A domestic build sends the token cached under deviceToken; otherwise the one under
        // deviceToken_fcm is sent.
        map.put("deviceToken", EnvUtil.isDomestic() ? deviceToken : deviceToken_fcm);
        map.put("deviceType", "1");
        map.put("lang", TextUtils.isEmpty(language) ? "en" : language);

        RetrofitUtil.getNetSrvice()
                .login(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // A null response or a null result object leads to no callback; only the
                        // second case is logged.
                        if (loginBean != null) {
                            LoginBean.ResultBeanBean resultBean = loginBean.getResultBean();
                            if (resultBean != null) {
                                // Code 0 is an account login and saves the full account cache.
                                // Code 1 saves the device-login cache instead. The listener gets
                                // the same bean in both cases, so it must read the code itself to
                                // tell them apart.
                                if (resultBean.getCode() == 0) {
                                    saveLoginCache(loginBean, mPassWord);
                                    listener.onComplete(loginBean);
                                } else if (resultBean.getCode() == 1) {
                                    //imei设备登录返回
                                    saveDeviceLoginCache(mUserName, mPassWord);
                                    listener.onComplete(loginBean);
                                } else {
                                    // Any other code shows the server's message and does not call
                                    // the listener.
                                    ToastUtils.show(context, (resultBean.getResult()));
                                }
                            } else {
                                LogUtils.e("数据返回异常！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Network failures are only logged, so the listener is never called for
                        // them.
                        LogUtils.e("==>" + msg);
                    }
                });


    }


    //第三方登录检测,检测微信、facebook是否绑定
    public static void thirdCheck(Activity context, @Platform int type, String openID) {
        // WX selects the WeChat bind-check endpoint; every other type selects Facebook's. The
        // progress observer is built with an extra false argument, unlike the other calls here.
        NetService netService = RetrofitUtil.getNetSrvice();

        (type == WX ? netService.checkWxBind(openID) : netService.checkFacebookBind(openID))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<CheckAuthResult>(context, false) {
                    @Override
                    public void onSuccess(CheckAuthResult bean) {
                        if (bean != null) {
                            CheckAuthResult.ResultBean resultBean = bean.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                // Only the value 1 counts as already bound. In that case the
                                // server-supplied username and token complete the login without a
                                // password.
                                int hasBoundToUser = bean.getHasBoundToUser();
                                if (hasBoundToUser == 1) {
                                    //已绑定平台
                                    //自动登录
                                    handlerBindLogin(context, bean.getUserName(), bean.getAppLoginToken());

                                } else {
                                    //未绑定,去绑定界面
                                    if (type == WX) {
                                        // An unbound openid is cached under a platform-specific
                                        // key that ends with a space, and third_platform_type
                                        // records which platform it belongs to.
                                        Acache.get().setCache("wx_openid ", openID);
                                    } else {
                                        Acache.get().setCache("facebook_openid ", openID);
                                    }
                                    Acache.get().setCache("third_platform_type", type);
                                    // The current activity is not finished, so it stays on the
                                    // back stack beneath the binding screen.
                                    moveTo(context, JointBindingActivity.class, false);
                                }

                            } else if (resultBean != null) {
                                ToastUtils.show(context, (resultBean.getResult()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmList ==>" + msg);
                    }
                });
    }

    //绑定第三方
    public static void bind(Activity context, @Platform int type, String openID, String name, AuthListener<WxBindResult> listener) {
        // Links the given openid and name to the current account. WX selects the WeChat endpoint;
        // any other type selects Facebook's.
        NetService netService = RetrofitUtil.getNetSrvice();

        (type == WX ? netService.wxBind(openID, name) : netService.facebookBind(openID, name))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<WxBindResult>(context) {
                    @Override
                    public void onSuccess(WxBindResult bean) {
                        if (bean != null) {
                            // On code 0 the platform's is_band flag is set to 1, the same form
                            // that saveLoginCache writes, before the success toast and callback.
                            if (bean.getCode() == 0) {
                                if (type == WX) {
                                    Acache.get().setCache("is_band_wx", 1);
                                } else {
                                    Acache.get().setCache("is_band_facebook", 1);
                                }
                                ToastUtils.show(context, (context.getResources().getString(R.string.rs10019) + "！"));
                                listener.onComplete(bean);
                            } else {
                                ToastUtils.show(context, (bean.getResult()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("wxBind ==>" + msg);
                    }
                });
    }

    //解绑第三方
    public static void unBind(Activity activity, @Platform int type, AuthListener<Boolean> listener) {
        // Reports its outcome through the listener: true after the cached flag is removed, false
        // on a non-zero code or a network failure. A null response produces no callback at all.
        NetService netService = RetrofitUtil.getNetSrvice();

        (type == WX ? netService.wxUnBind() : netService.facebookUnBind())
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<MessageResult>(activity) {
                    @Override
                    public void onSuccess(MessageResult bean) {
                        if (bean != null) {
                            MessageResult.ResultBean resultBean = bean.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                ToastUtils.show(activity, (activity.getResources().getString(R.string.rs10020) + "！"));
                                if (type == WX) {
                                    // Removing the key, rather than storing 0, is how the
                                    // not-bound state is represented, which matches
                                    // saveLoginCache.
                                    Acache.get().remove("is_band_wx");
                                } else {
                                    Acache.get().remove("is_band_facebook");
                                }
                                listener.onComplete(true);
                            } else {
                                listener.onComplete(false);
                                if (resultBean != null) ToastUtils.show(activity, (resultBean.getResult()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The listener is told false before the failure is logged, so the caller
                        // can reset its UI.
                        listener.onComplete(false);
                        LogUtils.e("wxUnBind ==>" + msg);
                    }
                });
    }

    //绑定之后登录
    public static void handlerBindLogin(Activity context, String mUserName, String token) {
        // Token login after a bind check. The password is empty and appLoginToken carries the
        // credential; unlike login, no lang field is sent.
        String deviceToken = Acache.get().getString("deviceToken");
        String deviceToken_fcm = Acache.get().getString("deviceToken_fcm");

        Map map = new HashMap();
        map.put("username", mUserName);
        map.put("password", "");
        map.put("rememberMe", "true");
        map.put("domain", "riskonline");
        map.put("appType", "14");
        map.put("deviceToken", EnvUtil.isDomestic() ? deviceToken : deviceToken_fcm);
        map.put("deviceType", "1");
        map.put("appLoginToken", token);

        LogUtils.e("handleLogin = " + mUserName);

        RetrofitUtil.getNetSrvice()
                .loginWithToken(map)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<LoginBean>(context) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        if (bean != null) {
                            LoginBean.ResultBeanBean resultBean = bean.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                // An empty password makes saveLoginCache skip its password write,
                                // so any previously cached password is kept.
                                saveLoginCache(bean, "");
                                // On success the app moves to MainActivity and finishes the
                                // current activity; a non-zero code only shows the server message.
                                moveTo(context, MainActivity.class, true);
                            } else if (resultBean != null) {
                                ToastUtils.show(context, (resultBean.getResult()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("==>" + msg);
                    }
                });
    }

    //跳转页面
    private static void moveTo(Activity activity, Class<?> cls, boolean isFinish) {
        // Starts the target activity; isFinish decides whether the calling activity is closed
        // afterwards.
        activity.startActivity(new Intent(activity, cls));
        if (isFinish) activity.finish();
    }


    /**
     * Writes the account-login state. isLogin is set to 1, each binding flag mirrors whether the
     * matching openid is non-empty, and the device-login markers are removed at the end so that
     * account and device login are never cached together.
     */
    public static void saveLoginCache(LoginBean loginBean, String psw) {
        Acache.get().setCache("accountId", loginBean.getAccountId());
        Acache.get().setCache("accountName", loginBean.getAccountName());
        Acache.get().setCache("isLogin", 1);//是否登录，1登录
        if (!TextUtils.isEmpty(psw)) {
            Acache.get().setCache("password", psw); //保存用户密码(非IMEI号登录才保存)
        }
        //判断是否绑定第三方, 绑定状态1 已绑定，为空：未绑定
        if (!TextUtils.isEmpty(loginBean.getWechatOpenid())) {
            Acache.get().setCache("is_band_wx", 1);
        } else {
            Acache.get().remove("is_band_wx");
        }
        if (!TextUtils.isEmpty(loginBean.getFacebookOpenid())) {
            Acache.get().setCache("is_band_facebook", 1);
        } else {
            Acache.get().remove("is_band_facebook");
        }
        Acache.get().setCache("realUserId", loginBean.getRealUserId());
        //清除在线离线标识
        Acache.get().remove("is_device_login");
        Acache.get().remove("device_imei");
    }

    /**
     * Records a device login. It stores the IMEI as the account name along with the password, but
     * sets neither isLogin nor clears the account fields that saveLoginCache writes.
     */
    public static void saveDeviceLoginCache(String userName, String passWord) {
        //设备登录
        Acache.get().setCache("device_imei", userName); //保存设备IMEI号
        Acache.get().setCache("accountName", userName);
        Acache.get().setCache("password", passWord);
        // is_device_login is stored as a boolean, whereas isLogin and the binding flags use int 1,
        // so readers must read it back with the matching type.
        Acache.get().setCache("is_device_login", true);
    }

    public static void quitLoginCache() {
        // Only the login flag is removed; the cached account, password and binding flags stay in
        // place.
        Acache.get().remove("isLogin");
    }

    /**
     * 通过url获取bitmap
     */
    public static Bitmap getBitmap(String urlString) {
        URL url;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        try {
            url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only a read timeout of 2000 ms is set on the connection.
            connection.setReadTimeout(2000);
            connection.connect();
            // Any status other than 200 skips the read, and the method returns null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();  //获取输入流
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len = 0;
                // Copies until the stream ends; for example, a 20000-byte body arriving in full
                // chunks takes reads of 8192, 8192 and 3616 bytes.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] bytes = baos.toByteArray();
                // decodeByteArray returns null when the bytes are not a supported image format.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, an I/O error, or a network call on the main
            // thread, which Android rejects with NetworkOnMainThreadException, ends with null
            // being returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The finally block closes whichever streams were opened, on both the success and the
            // failure paths.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
