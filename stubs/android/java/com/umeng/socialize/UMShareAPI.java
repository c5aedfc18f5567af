// Stand-in for Umeng share's UMShareAPI: no WeChat or Facebook client is reachable here, so a sign-in answers onError unless a test set signInAnswer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();
    /** Test-only: the profile the next sign-ins answer with; null (the default) refuses them. */
    public static Map<String, String> signInAnswer;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Signs in to the platform and fetches the user's profile: fails, as the platform's app is not here, unless signInAnswer is set. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (signInAnswer != null) listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, signInAnswer);
        else listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new IllegalStateException(platform + " sign-in is not available"));
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        // Always false in this stub; Umeng's answers whether the platform's authorization is
        // actually held.
        return false;
    }

    /** Drops the platform's authorization; as none is ever held, this completes at once. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /** Results of a platform's sign-in screen; none is ever started, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
