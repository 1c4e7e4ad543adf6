/*
 * Builds a two-entry JSONObject and passes it to SensorsDataAPI's track. If put throws a
 * JSONException, the error is printed and the event is not sent.
 */
package com.quavafen.stepaward.base.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports app events with two properties to the statistics SDK.
 */
public class StatsLogger {

    public static void logEvent(String event, String key1, String value1, String key2, String value2) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key1, value1);
            // If key2 equals key1, value2 overwrites value1 and only one property is sent.
            properties.put(key2, value2);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
