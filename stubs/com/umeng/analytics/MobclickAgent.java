/*
 * Stand-in for Umeng analytics (a remote analytics service, not rebuilt here): the page and session
 * calls that the app makes record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
