/*
 * Thin wrapper over a private SharedPreferences file chosen by name, taken from the application
 * that AdCoreSdkManager holds. Each getInstance builds a new wrapper, while Android returns the
 * same underlying preferences for the same name.
 */
package com.xm.ark.adcore.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.ark.adcore.core.AdCoreSdkManager;

/**
 * 按名字取的 SharedPreferences
 */
public class PreferenceUtils {

    private final SharedPreferences preferences;

    private PreferenceUtils(String name) {
        preferences = AdCoreSdkManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(String name) {
        return new PreferenceUtils(name);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
