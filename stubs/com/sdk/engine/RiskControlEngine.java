package com.sdk.engine;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the risk-control engine SDK (com.sdk.engine), which is not served here.
 * init returns 0 on success, -1 without a context. getUUID returns 0 when a request was started,
 * -1 before init; the UUID (kept per install, derived from the OAID when there is one) comes to
 * the callback on a background thread with code 0.
 */
public class RiskControlEngine {

    private static Context appContext;
    private static AIDParams params;

    public static synchronized int init(Context context, AIDParams aidParams) {
        if (context == null) {
            return -1;
        }
        appContext = context.getApplicationContext();
        params = aidParams;
        return 0;
    }

    public static int getUUID(AIDCallBack callback) {
        if (appContext == null) {
            return -1;
        }
        new Thread(() -> callback.onFinish(uuid(), 0), "risk-engine-uuid").start();
        return 0;
    }

    private static synchronized String uuid() {
        SharedPreferences prefs = appContext.getSharedPreferences("risk_engine_stand_in", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            String oaid = params == null || params.getIDParams() == null ? null : params.getIDParams().getOaid();
            uuid = oaid == null || oaid.isEmpty() ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(oaid.getBytes(StandardCharsets.UTF_8)).toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
