/*
 * Forwards each event name and its property object unchanged to the ad SDK's trackEvent.
 */
package com.obraren.tool.statistics;

import com.xm.ark.adcore.core.AdCoreSdkManager;

import org.json.JSONObject;

/**
 * 应用埋点，交给广告 SDK 的统计
 */
public class StatisticsUtils {

    public static void trackEvent(String event, JSONObject properties) {
        AdCoreSdkManager.trackEvent(event, properties);
    }
}
