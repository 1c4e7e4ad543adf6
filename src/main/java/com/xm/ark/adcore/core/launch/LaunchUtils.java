/*
 * Turns a jump protocol into a page in CommonWebViewActivity. launch sends a string that starts
 * with a brace to openUrl, which pulls param.htmlUrl out of the JSON, and sends anything else to
 * openWeb as the address itself. openWeb carries the address as the intent data.
 */
package com.xm.ark.adcore.core.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xm.ark.adcore.web.CommonWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转协议：{"type":..,"param":{"htmlUrl":..}} 或直接是网址，用 SDK 自带的网页打开
 */
public class LaunchUtils {

    public static void openUrl(Context context, String launchJson) {
        if (context == null || TextUtils.isEmpty(launchJson)) {
            return;
        }
        try {
            JSONObject param = new JSONObject(launchJson).optJSONObject("param");
            // A missing param object or htmlUrl key gives null, and then no page opens.
            String url = param == null ? null : param.optString("htmlUrl", null);
            if (!TextUtils.isEmpty(url)) {
                openWeb(context, url);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no page opens.
            e.printStackTrace();
        }
    }

    /**
     * 跳转协议或网址
     */
    public static void launch(Context context, String protocol) {
        if (context == null || TextUtils.isEmpty(protocol)) {
            return;
        }
        // Example: a protocol with a leading space before the brace still counts as JSON, because
        // trim drops the space before the check.
        if (protocol.trim().startsWith("{")) {
            openUrl(context, protocol);
        } else {
            openWeb(context, protocol);
        }
    }

    private static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class).setData(Uri.parse(url));
        // Starting an activity from a non-Activity context, such as the application, needs the
        // new-task flag, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
