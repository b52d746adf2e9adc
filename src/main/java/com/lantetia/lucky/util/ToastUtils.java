/*
 * Shows short toasts; the one-argument form uses the Application from MyApplication, so callers
 * need no screen.
 */
package com.lantetia.lucky.util;

import android.content.Context;
import android.widget.Toast;

import com.lantetia.lucky.tt.MyApplication;

public class ToastUtils {
    public static void show(String text) {
        show(MyApplication.getInstance(), text);
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
