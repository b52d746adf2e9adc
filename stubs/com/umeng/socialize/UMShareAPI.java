/*
 * Stand-in for Umeng share's sign-in (a sign-in service, not rebuilt here; not served by Maven
 * Central): there is no WeChat or QQ client on this host, so every sign-in answers onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException("no " + platform + " client to sign in with"));
    }
}
