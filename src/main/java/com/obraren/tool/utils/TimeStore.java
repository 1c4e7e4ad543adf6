package com.obraren.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Keeps the last time (ms) of each action in the app's preferences, so it outlives a restart.
 */
public class TimeStore {

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("time_store", Context.MODE_PRIVATE);
    }

    /** Last time stored for the key, 0 if none. */
    public static long getTime(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putTime(String key, long time) {
        prefs().edit().putLong(key, time).apply();
    }
}
