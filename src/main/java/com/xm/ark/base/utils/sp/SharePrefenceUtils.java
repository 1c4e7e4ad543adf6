/*
 * Wraps one named private SharedPreferences file with string and int getters and setters.
 */
package com.xm.ark.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class SharePrefenceUtils {

    private final SharedPreferences preferences;

    public SharePrefenceUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply persists in the background, but later reads in this process see the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, so a stored 0 cannot be told apart from an absent value.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
