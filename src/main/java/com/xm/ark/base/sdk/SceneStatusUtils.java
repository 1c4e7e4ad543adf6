/*
 * Builds a JSON string of four SDK state flags: initialized, device activated, has a user
 * identity, and network connected.
 */
package com.xm.ark.base.sdk;

import android.content.Context;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.utils.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公参头里的 SDK 状态信息
 */
public class SceneStatusUtils {

    public static String getCommonStatusJson(Context context) {
        JSONObject status = new JSONObject();
        try {
            status.put("sdkInitialized", AdCoreSdkManager.isInitialized());
            status.put("deviceActivated", AdCoreSdkManager.isDeviceActivated());
            // The scene params are checked first, so hasUserIdentify is only asked when params
            // exist; otherwise the flag is false.
            status.put("hasUserIdentify", AdCoreSdkManager.getSceneParams() != null && AdCoreSdkManager.hasUserIdentify());
            status.put("networkConnected", NetUtil.isNetworkConnected(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status.toString();
    }
}
