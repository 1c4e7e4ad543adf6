/*
 * Singleton that stores debug-page string settings in a private preferences file of the SDK
 * application.
 */
package com.xm.ark.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.ark.adcore.core.AdCoreSdkManager;

/**
 * 调试页保存的设置
 */
public class DebugSettings {

    private static final DebugSettings instance = new DebugSettings();

    public static DebugSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // The preferences are looked up through AdCoreSdkManager on each call rather than kept in
        // a field.
        return AdCoreSdkManager.getApplication().getSharedPreferences("xmark_debug_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
