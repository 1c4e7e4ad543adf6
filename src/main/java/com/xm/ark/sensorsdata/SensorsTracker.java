/*
 * Adds the SDK's channel, activity channel and prdid to event properties and passes the event to
 * the shared Sensors Data instance.
 */
package com.xm.ark.sensorsdata;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xm.ark.adcore.core.AdCoreSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点：给事件补上 SDK 的公共属性后交给神策 SDK
 */
public class SensorsTracker {

    private static final SensorsTracker instance = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return instance;
    }

    public void track(String event, JSONObject properties) {
        // A caller's object is changed in place; null is replaced by a new object, as start
        // passes.
        JSONObject props = properties != null ? properties : new JSONObject();
        try {
            // These common properties overwrite any same-named ones the caller set.
            props.put("sdk_channel", AdCoreSdkManager.getChannel(AdCoreSdkManager.getApplication()));
            props.put("sdk_activity_channel", AdCoreSdkManager.getActivityChannel());
            props.put("sdk_prdid", AdCoreSdkManager.getPrdid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance(AdCoreSdkManager.getApplication()).track(event, props);
    }
}
