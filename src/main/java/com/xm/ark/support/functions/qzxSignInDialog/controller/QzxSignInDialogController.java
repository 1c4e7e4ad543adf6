/*
 * Posts sign-in dialog statistics. A lazily created singleton wraps an event name and its
 * parameters in one JSON body. It posts that body to STATISTICS_PATH without handling the reply.
 */
package com.xm.ark.support.functions.qzxSignInDialog.controller;

import android.content.Context;

import com.xm.ark.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到弹窗的统计上报
 */
public class QzxSignInDialogController {
    private static final String STATISTICS_PATH = "/sign-in/statistics";

    private static volatile QzxSignInDialogController ins;

    private final Context context;

    private QzxSignInDialogController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static QzxSignInDialogController getIns(Context context) {
        if (ins == null) {
            synchronized (QzxSignInDialogController.class) {
                if (ins == null) {
                    // Double-checked creation under the class lock yields one instance even when
                    // first calls run concurrently.
                    ins = new QzxSignInDialogController(context);
                }
            }
        }
        return ins;
    }

    /**
     * @param bt     上报的按钮/事件
     * @param params 上报的参数
     */
    public void requestQzxStatistics(String bt, JSONObject params) {
        JSONObject body = new JSONObject();
        try {
            body.put("bt", bt);
            // params is nested as a JSON object under "params". A null params leaves that key out,
            // because org.json's put with a null value removes the key.
            body.put("params", params);
        } catch (JSONException e) {
            // A failed put is only printed, and the body is still posted with whatever fields were
            // set.
            e.printStackTrace();
        }
        NetSeverUtils.post(context, STATISTICS_PATH, body, null, null);
    }
}
