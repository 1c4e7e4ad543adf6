/*
 * Each call reopens the "time_store" preferences file. putTime writes to disk asynchronously
 * through apply, yet a getTime in the same process sees the new value at once.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 把各动作最近一次的时间（毫秒）存进应用的 SharedPreferences，重启后仍在
 */
public class TimeStore {

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("time_store", Context.MODE_PRIVATE);
    }

    /** 该 key 存的时间，没有时为 0 */
    public static long getTime(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putTime(String key, long time) {
        prefs().edit().putLong(key, time).apply();
    }
}
