/*
 * Each public share method only picks the target app's package and passes the texts to share,
 * which builds one ACTION_SEND plain-text intent for that package.
 */
package com.ww.adas.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

/**
 * Shares a link (title, description and URL as text) to WeChat, QQ or Facebook through the
 * platform's own app; when that app is missing, the system chooser offers the others.
 */
public class UShareHelper {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String FACEBOOK = "com.facebook.katana";

    private final Activity activity;

    public UShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareWxLink(String title, String desc, UMImage thumb, String url) {
        share(WECHAT, title, desc, url);
    }

    public void shareQQLink(String title, String desc, UMImage thumb, String url) {
        share(QQ, title, desc, url);
    }

    public void shareFacebook(String title, String desc, UMImage thumb, String url) {
        share(FACEBOOK, title, desc, url);
    }

    private void share(String packageName, String title, String desc, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title, description and URL go on three lines of a single plain-text message.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        intent.setPackage(packageName);
        // When the app is not installed, startActivity throws ActivityNotFoundException. The
        // package is then cleared and the same intent goes to the system chooser under the title.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }
}
