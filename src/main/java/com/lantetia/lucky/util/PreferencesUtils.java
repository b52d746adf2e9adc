package com.lantetia.lucky.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved lists, in one SharedPreferences file.
 */
public class PreferencesUtils {
    /** The subject lists of the five draw modes, as Gson JSON. */
    public static final String MAinModeCQ = "MAinModeCQ";
    public static final String MAinModeZP = "MAinModeZP";
    public static final String MAinModeKP = "MAinModeKP";
    public static final String MAinModeSK = "MAinModeSK";
    public static final String MAinModeZJ = "MAinModeZJ";
    /** The grouping page's members, as Gson JSON. */
    public static final String Groupdata = "Groupdata";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lucky", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }
}
