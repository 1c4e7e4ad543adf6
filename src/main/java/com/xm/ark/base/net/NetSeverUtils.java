/*
 * Gathers server access for the SDK: the host address from HostOverride, a JSON of common device
 * and app parameters, one shared Volley queue, and a POST helper. post builds the header value
 * through AdCoreSdkManager.buildPheadJson once, before queuing, and sends it as the phead header
 * on a request to the host plus the path.
 */
package com.xm.ark.base.net;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.utils.device.Machine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.HostOverride;

/**
 * 服务器地址、公共参数与请求队列
 */
public class NetSeverUtils {

    /**
     * Created on first use under the class lock and never replaced afterwards.
     */
    private static RequestQueue requestQueue;

    /**
     * 服务器地址，由 HostOverride 给出
     */
    public static String getHost2() {
        return HostOverride.getHost();
    }

    /**
     * 接口请求的公共参数
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject phead = new JSONObject();
        // If any put throws, the failure is logged and the fields added so far are kept.
        try {
            phead.put("prdid", AdCoreSdkManager.getPrdid());
            phead.put("channel", AdCoreSdkManager.getChannel(context));
            phead.put("activityChannel", AdCoreSdkManager.getActivityChannel());
            phead.put("deviceId", AdCoreSdkManager.getDeviceIdOrAndroidId(context));
            phead.put("oaid", AdCoreSdkManager.getMdidInfo().getOaid());
            phead.put("cdid", AdCoreSdkManager.getMdidInfo().getCdid());
            phead.put("androidId", Machine.getAndroidId(context));
            phead.put("pkgName", context.getPackageName());
            phead.put("sysVersion", Build.VERSION.RELEASE);
            phead.put("phoneType", Build.MODEL);
            phead.put("netMode", AdCoreSdkManager.getNetMode());
            // org.json removes a key whose value is null, so userIdentify is left out when there
            // are no scene params or the identity is null.
            phead.put("userIdentify", AdCoreSdkManager.getSceneParams() == null ? null : AdCoreSdkManager.getSceneParams().getUserIdentify());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // NoCache sends every request to the network. start launches Volley's dispatcher
            // threads; without it, queued requests never run.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * 以 POST 发送 JSON 到服务器的 path，带上公共参数头
     */
    public static void post(Context context, String path, JSONObject body,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Built at call time and captured, so getHeaders, which Volley calls later on its own
        // thread, sends this exact value.
        final String phead = AdCoreSdkManager.buildPheadJson(context);
        // Null listeners are replaced by no-ops so Volley always has a callback to deliver to.
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                getHost2() + path, body,
                listener != null ? listener : response -> { },
                errorListener != null ? errorListener : error -> { }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("phead", phead);
                return headers;
            }
        };
        // With this RequestQueue constructor, Volley delivers both callbacks on the main thread.
        getRequestQueue(context).add(request);
    }
}
