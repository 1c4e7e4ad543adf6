/*
 * Posts the web-task award request through NetSeverUtils with an empty JSON body. It turns the
 * reply into an Award with fastjson and reports either the parsed award or the error as an
 * AsyncResult.
 */
package com.xm.ark.adcore.web.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xm.ark.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.AsyncResult;
import unnamed.ResultConsumer;

/**
 * Web页面相关的网络请求
 */
public class WebViewNetController {
    private static final String AWARD_PATH = "/web-task/award";

    private final Context context;

    public WebViewNetController(Context context) {
        // Keeps the application context, so the controller never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 领取Web赚钱任务奖励，结果在主线程回调
     */
    public void requestAward(ResultConsumer<AsyncResult<Award>> callback) {
        NetSeverUtils.post(context, AWARD_PATH, new JSONObject(),
                response -> {
                    Award award;
                    // A reply that fastjson cannot map becomes a failure result instead of an
                    // exception inside the network callback; the return stops a second callback.
                    try {
                        award = JSON.parseObject(response.toString(), Award.class);
                    } catch (Exception e) {
                        callback.accept(AsyncResult.failure(e));
                        return;
                    }
                    callback.accept(AsyncResult.success(award));
                },
                error -> callback.accept(AsyncResult.failure(error)));
    }
}
