/*
 * Application entry point that sets up process-wide state and third-party SDKs once per process.
 * attachBaseContext registers the image loader for zoomable previews. onCreate then stores static
 * references to the app, a Handler and the startup display density. It initializes the utility,
 * crash, cache, language, map and directory helpers, and finally configures push: keys, a callback
 * handler, then initPushSDK. The static accessors read fields assigned in onCreate, so they depend
 * on it having run.
 */
package com.ww.adas;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ixbevel.pushlibrary.PushHelper;
import com.ixbevel.pushlibrary.PushInterface;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.blankj.utilcode.util.Utils;
import com.previewlibrary.ZoomMediaLoader;
import com.umeng.message.entity.UMessage;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.AppConfig;
import com.welrodor.utils.common.FileUtils;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.constans.Cache;
import com.ww.adas.utils.CustomPushDataUtil;
import com.ww.adas.utils.ExceptionCrashHandler;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.TestImageLoader;

public class App extends Application {
    /**
     * Set in iniMap; it stays assigned even if its init call fails.
     */
    public BMapManager mBMapManager = null;
    private static int mainThreadId;
    private static Handler mHandler;
    private static App app;
    private static Context context;
    private long startUpTime = 0;
    /**
     * Density in dpi read once at startup; getOriDensityDpi keeps returning this first value, not
     * the current one.
     */
    private static int oriDensityDpi;

    public static Context getContext() {
        return context;
    }

    public static int getOriDensityDpi() {
        return oriDensityDpi;
    }

    public static App getApp() {
        return app;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the preview image loader is ready before any other startup
        // code.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * 全局Context，原理是因为Application类是应用最先运行的，所以在我们的代码调用时，该值已经被赋值过了
         */
        Utils.init(this);
        // Must precede initPushSDK, which reads the privacy flag through this helper.
        SharedPreferenceHelper.init(this, getPackageName());
        // app and context must be assigned before iniMap, initPushSDK and getStringRes, which all
        // read them.
        app = this;
        context = this;
        startUpTime =System.currentTimeMillis();
        mainThreadId = android.os.Process.myPid();
        // Created on the main thread during onCreate, so this Handler posts to the main looper.
        mHandler = new Handler();
        oriDensityDpi=context.getResources().getDisplayMetrics().densityDpi;
        AppConfig.getInstance().init(this);
        ExceptionCrashHandler.getInstance().init(this);
        Acache.get().init(this);
        LanguageUtil.initLocal();
        iniMap();
        initFileDir();

        // Keys and callback are set before initPushSDK below calls preInit and init.
        PushHelper.getInstance().initKey(Common.UMKey, Common.UMSecret, getPackageName());
        PushHelper.getInstance().setPushInterface(new PushInterface() {
            /**
             * 将token 设置到对应的设备；有多个通道时，以这个方法为准
             *
             * @param deviceToken 推送平台分配给设备唯一的token；可以看成设备id
             */
            @Override
            public void pushRegisterSuccess(String deviceToken) {
                Log.e("TAG", "pushRegisterSuccess: "+deviceToken );
                // The token is kept in Acache under the key deviceToken for later lookup.
                Acache.get().setCache("deviceToken",deviceToken);
            }

            /**
             * 注册失败的回调;
             *
             * @param deviceToken 推送平台分配给设备唯一的token；可以看成设备id
             * @param error       可以在这里处理推送注册失败的回调
             */
            @Override
            public void pushRegisterFailure(String errCode, String errDesc) {
                Log.e("TAG", "pushRegisterFailure: "+errCode );
            }

            /**
             * 发送通知栏
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                String custom = msg.custom;
                // The custom payload is handled first, then the notification is built from the
                // message title and text.
                CustomPushDataUtil.handle(context, custom);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                return CustomPushDataUtil.notify(nm, context, msg.title, msg.text).build();
            }

            /**
             * 点击通知消息时打开应用
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                String custom = msg.custom;
                // Messages without a custom payload open nothing here.
                if (!TextUtils.isEmpty(custom)) {
                    CustomPushDataUtil.launchApp(context, custom, msg.text);
                }
            }

            /**
             * 有多个通道需厂商手动实现
             */
            @Override
            public void registerDeviceChannel(Context context) {
            }
        });

        initPushSDK();
    }

    private void initFileDir() {
        // Creates the APK and log cache directories named in Cache.
        FileUtils.createDir(this,Cache.CACHE_APK_DIR);
        FileUtils.createDir(this,Cache.CACHE_LOG_DIR);
    }

    /**
     * Wall-clock time in milliseconds recorded in onCreate; 0 before it runs.
     */
    public long getStartUpTime() {
        return startUpTime;
    }

    /**
     * 推送通道初始化
     */
    private void initPushSDK() {
        // preInit runs in every process and regardless of consent; only the full init below is
        // gated.
        PushHelper.getInstance().preInit(app);
        // Defaults to false, so full push init is skipped until the flag has been stored as true.
        boolean isAgreePrivacy = SharedPreferenceHelper.getBoolean("IS_PRIVACY_AGREE", false);
        boolean isMainProcess = PushHelper.isMainProcess(this);
        //同意隐私政策后，在主进程的子线程中完成推送初始化
        if (isAgreePrivacy && isMainProcess) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.getInstance().init(app);//只在主进程中完全初始化
                }
            }).start();
        }
    }

    private void iniMap() {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(context);
        //设置坐标系为 BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);

        mBMapManager = new BMapManager(this);
        // A failed init only logs, and startup continues.
        if (!mBMapManager.init(new MyGeneralListener())) {
            LogUtils.e("BMapManager  初始化错误!");
        }
    }

    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {
            //非零值表示key验证未通过
            if (iError != 0) {
                //授权Key错误：
                LogUtils.e("请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
            }else{
                LogUtils.e("key认证成功");
            }
        }
    }
    public static String getStringRes(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Looks up a string by resource name in this package; an unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    public static String getStringRes(String id) {
        String name = context.getPackageName();
        int resId = context.getResources().getIdentifier(id, "string", name);
        return context.getResources().getString(resId);
    }
}
