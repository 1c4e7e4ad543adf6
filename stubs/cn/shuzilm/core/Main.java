package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the shuzilm (数盟) device-id SDK, which is not served here. It hands out one
 * query id (cdid) per install: made once after init, kept in the app's preferences, delivered on
 * a background thread as the real SDK does. Without init there is no id ("").
 */
public class Main {

    private static Context appContext;
    private static String appKey;

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }

    public static void setConfig(String key, String value) {
    }

    public static String getQueryID(Context context, String channel, String message, int type, Listener listener) {
        String id = queryId();
        new Thread(() -> listener.handler(id), "shuzilm-query").start();
        return id;
    }

    private static synchronized String queryId() {
        if (appContext == null || appKey == null || appKey.isEmpty()) {
            return "";
        }
        SharedPreferences prefs = appContext.getSharedPreferences("shuzilm_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("query_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("query_id", id).apply();
        }
        return id;
    }
}
