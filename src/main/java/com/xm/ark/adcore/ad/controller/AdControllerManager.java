/*
 * Process-wide holder for the activity channel, kept in a private SharedPreferences file so it
 * survives restarts.
 */
package com.xm.ark.adcore.ad.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告控制：保存活动渠道，广告请求按它区分
 */
public class AdControllerManager {

    private static AdControllerManager instance;
    private final SharedPreferences preferences;

    private AdControllerManager(Application application) {
        preferences = application.getSharedPreferences("xmark_ad_controller", Context.MODE_PRIVATE);
    }

    /**
     * The application passed on later calls is ignored once the instance exists.
     */
    public static synchronized AdControllerManager getInstance(Application application) {
        if (instance == null) {
            instance = new AdControllerManager(application);
        }
        return instance;
    }

    public void setChannel(String channel) {
        // apply writes to disk in the background; the new value is readable at once.
        preferences.edit().putString("activity_channel", channel).apply();
    }

    public String getChannel() {
        // Null until a channel has been set.
        return preferences.getString("activity_channel", null);
    }
}
