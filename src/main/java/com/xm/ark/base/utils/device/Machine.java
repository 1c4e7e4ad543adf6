/*
 * Reads device properties: the default WebView user agent, cached once per process, and the
 * Android ID.
 */
package com.xm.ark.base.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

/**
 * 设备信息
 */
public class Machine {

    private static String userAgent;

    /**
     * 读取并缓存 WebView 的 UserAgent
     */
    public static void initUserAgent(Context context) {
        // After the first success or fallback the value stays cached, so later calls return at
        // once.
        if (userAgent != null) {
            return;
        }
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If WebView cannot supply a user agent, the JVM's http.agent property is used
            // instead.
            userAgent = System.getProperty("http.agent");
        }
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            // A null context gives null instead of throwing.
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
