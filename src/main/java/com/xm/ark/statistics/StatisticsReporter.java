/*
 * Reports an SDK error to the statistics server. A lazily created singleton holds the application
 * context. reportError packs its five arguments into one JSON body and posts it with no response
 * or error handler.
 */
package com.xm.ark.statistics;

import android.content.Context;

import com.xm.ark.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 SDK 的错误信息到统计服务
 */
public class StatisticsReporter {

    private static volatile StatisticsReporter instance;
    private final Context context;

    private StatisticsReporter(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public static StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    // The volatile field and the second null check under the lock make concurrent
                    // first calls build only one instance. Later calls ignore their context
                    // argument.
                    instance = new StatisticsReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param type         错误类型
     * @param adProductId  广告位 id
     * @param placementId  代码位 id
     * @param sourceId     广告源
     * @param msg          错误信息
     */
    public void reportError(int type, String adProductId, String placementId, String sourceId, String msg) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("adProductId", adProductId);
            body.put("placementId", placementId);
            body.put("sourceId", sourceId);
            body.put("msg", msg);
        } catch (JSONException e) {
            // If any put fails, nothing is sent at all.
            return;
        }
        NetSeverUtils.post(context, "/api/statistics/error", body, null, null);
    }
}
