package com.lantetia.lucky.tt;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import com.lantetia.lucky.R;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {
    private static MyApplication instance;
    /** The screen in front, for dialogs and starts from pages that are detached. */
    public static Activity activity;
    /** Set once the full version is unlocked (DialogUtil). */
    public static boolean good = false;
    /** The unlock price in yuan. */
    public static String price = "6";
    public static int bg = R.drawable.bg_page;
    public static int button = R.drawable.bg_button;
    public static int viewbg = R.drawable.bg_page;
    public static int color = Color.parseColor("#F28E27");

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
    }
}
