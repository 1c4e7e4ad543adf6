package com.xm.ark.adcore.ad.controller;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.ConfigCallback;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.base.net.ICommonRequestListener;
import com.xm.ark.base.net.NetSeverUtils;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;
import com.xm.ark.base.utils.thread.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 向广告服务器请求广告位配置与高价广告位配置
 */
public class HighEcpmConfigController {

    private static final String POSITION_CONFIG_PATH = "/api/ad/position-config";
    private static final String HIGH_ECPM_CONFIG_PATH = "/api/ad/high-ecpm-config";

    private static volatile HighEcpmConfigController instance;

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
        Uri.Builder path = Uri.parse(POSITION_CONFIG_PATH).buildUpon().appendQueryParameter("adPosId", adProductId);
        if (rawAdProductId != null) {
            path.appendQueryParameter("rawAdPosId", rawAdProductId);
        }
        request(path.build().toString(), new ICommonRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.getIntValue("code");
                if (code != 0) {
                    if (callback != null) {
                        callback.onConfigError(code, response.getString("msg"));
                    }
                    return;
                }
                PositionConfigBean config = response.getObject("data", PositionConfigBean.class);
                HighEcpmConfigCache.savePositionConfig(adProductId, config);
                if (callback != null) {
                    callback.onConfigLoaded(config);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onConfigError(-1, msg);
                }
            }
        });
    }

    public void requestHighEcpmConfig(ICommonRequestListener<HighEcpmPositionConfigBean> listener) {
        request(HIGH_ECPM_CONFIG_PATH, new ICommonRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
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
        CommonCachedExecutors.runInThread(() -> {
            JSONObject response = null;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(NetSeverUtils.getHost2() + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = stream.read(buffer)) > 0) {
                            bytes.write(buffer, 0, n);
                        }
                    }
                }
                if (status >= 400) {
                    error = "http " + status;
                } else {
                    response = JSON.parseObject(bytes.toString("UTF-8"));
                }
                connection.disconnect();
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            if (listener == null) {
                return;
            }
            final JSONObject result = response;
            final String errorMsg = error;
            ThreadUtils.runInUIThread(() -> {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(errorMsg);
                }
            });
        });
    }
}
