/*
 * Writes a debug message to Logcat under the tag "lucky".
 */
package com.lantetia.lucky.util;

import android.util.Log;

public class LogUtils {
    public static void showLog(String msg) {
        Log.d("lucky", msg);
    }
}
