/*
 * Fetches position configs and the high-ECPM position config from the ad server through a shared
 * Volley queue. Every request goes through post, which prefixes the host, parses the reply string
 * as JSON and passes it to an ICommonRequestListener; the two loaders then check the code field,
 * treat any non-zero code as an error carrying the msg field, and extract data. Position configs
 * are also saved to HighEcpmConfigCache before the caller is told.
 */
package com.xm.ark.adcore.ad.controller;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.ConfigCallback;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.net.ICommonRequestListener;
import com.xm.ark.base.net.NetSeverUtils;

import java.nio.charset.StandardCharsets;

/**
 * 向广告服务器请求广告位配置与高价广告位配置
 */
public class HighEcpmConfigController {

    private static final String POSITION_CONFIG_PATH = "/api/ad/position-config";
    private static final String HIGH_ECPM_CONFIG_PATH = "/api/ad/high-ecpm-config";

    private static volatile HighEcpmConfigController instance;

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the fully built
     * instance.
     */
    public static HighEcpmConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (HighEcpmConfigController.class) {
                if (instance == null) {
                    instance = new HighEcpmConfigController();
                }
            }
        }
        return instance;
    }

    /**
     * 请求广告位配置，成功后存入 HighEcpmConfigCache
     *
     * @param callback 可以为 null：只刷新缓存的配置
     */
    public void loadPosition(String rawAdProductId, String adProductId, ConfigCallback callback) {
        // Builds a relative path with query, e.g. adProductId 123 and raw id 45 give
        // /api/ad/position-config?adPosId=123&rawAdPosId=45; the raw id is left out when null.
        Uri.Builder path = Uri.parse(POSITION_CONFIG_PATH).buildUpon().appendQueryParameter("adPosId", adProductId);
        if (rawAdProductId != null) {
            path.appendQueryParameter("rawAdPosId", rawAdProductId);
        }
        request(path.build().toString(), new ICommonRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // fastjson getIntValue yields 0 when code is absent, so a reply without code
                // counts as success.
                int code = response.getIntValue("code");
                if (code != 0) {
                    if (callback != null) {
                        callback.onConfigError(code, response.getString("msg"));
                    }
                    return;
                }
                // Saved before the callback runs, so a null callback still refreshes the cache;
                // config is null if the reply has no data.
                PositionConfigBean config = response.getObject("data", PositionConfigBean.class);
                HighEcpmConfigCache.savePositionConfig(adProductId, config);
                if (callback != null) {
                    callback.onConfigLoaded(config);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    // Transport and parse failures reach the callback as code -1.
                    callback.onConfigError(-1, msg);
                }
            }
        });
    }

    public void requestHighEcpmConfig(ICommonRequestListener<HighEcpmPositionConfigBean> listener) {
        request(HIGH_ECPM_CONFIG_PATH, new ICommonRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Unlike loadPosition, the listener must be non-null here and nothing is cached;
                // the caller decides what to do with the config.
                if (response.getIntValue("code") != 0) {
                    listener.onFail(response.getString("msg"));
                    return;
                }
                listener.onSuccess(response.getObject("data", HighEcpmPositionConfigBean.class));
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * GET 请求广告服务器，在主线程回调应答
     */
    public static void request(String path, ICommonRequestListener<JSONObject> listener) {
        post(path, null, listener);
    }

    /**
     * 请求广告服务器（body 为 null 时为 GET），在主线程回调应答；listener 可以为 null
     */
    public static void post(String path, String body, ICommonRequestListener<JSONObject> listener) {
        // A null body selects GET, any other body POST, with the body sent as UTF-8 JSON.
        StringRequest request = new StringRequest(body == null ? Request.Method.GET : Request.Method.POST,
                NetSeverUtils.getHost2() + path, response -> {
            // A null listener means fire-and-forget: the reply is discarded unparsed.
            if (listener == null) {
                return;
            }
            JSONObject result;
            try {
                // Parse errors go to onFail as the exception text instead of being thrown on the
                // main thread.
                result = JSON.parseObject(response);
            } catch (Exception e) {
                listener.onFail(String.valueOf(e));
                return;
            }
            listener.onSuccess(result);
        }, error -> {
            if (listener != null) {
                listener.onFail(String.valueOf(error));
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // No response caching and no retries: a 10 s timeout with zero retries, so each call
        // reaches the server at most once.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        NetSeverUtils.getRequestQueue(AdCoreSdkManager.getApplication()).add(request);
    }
}
