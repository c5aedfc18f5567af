/*
 * Holds fixed string constants for third-party setup: an app type code plus keys and IDs for the
 * push and sharing services. App passes UMKey and UMSecret to PushHelper.initKey during onCreate.
 */
package com.ww.adas;

public class Common {
    /*****
     * 第三方平台key：友盟推送、微信分享、QQ分享、小米推送
     */
    public static final String appType = "14";
    public static final String UMKey = "YOUR_UMENG_APP_KEY";
    public static final String UMSecret = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String UMShareWeixinAppId = "YOUR_WEIXIN_APP_ID";
    public static final String UMShareWeixinAppKey = "YOUR_WEIXIN_APP_KEY";
    public static final String UMShareQQAppId = "YOUR_QQ_APP_ID";
    public static final String UMShareQQAppKey = "YOUR_QQ_APP_KEY";
    public static final String UMMiId = "YOUR_MI_APP_ID";
    public static final String UMMiKey = "YOUR_MI_APP_KEY";

}
