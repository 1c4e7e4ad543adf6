/*
 * Makes the sign-in dialog's three server calls. Each outcome is reported only by posting an event
 * on the default EventBus, so callers subscribe rather than wait for a return value. Every request
 * has both a response handler and an error handler, and each path posts exactly one event of the
 * matching type. A reply counts as successful only when its "code" is 0; a missing code reads as
 * -1 and so as failure.
 */
package com.xm.ark.support.functions.signInDialog.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.xm.ark.base.beans.sign.SignInJddAwardBean;
import com.xm.ark.base.net.NetSeverUtils;
import com.xm.ark.support.functions.signInDialog.event.SignInDataEvent;
import com.xm.ark.support.functions.signInDialog.event.SignInJddDataEvent;
import com.xm.ark.support.functions.signInDialog.event.SignInShowAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到弹窗的网络请求，结果以事件发出
 */
public class SignInDialogController {
    private static final String DOUBLE_PATH = "/sign-in/double";
    private static final String JDD_AWARD_PATH = "/sign-in/jdd-award";
    private static final String CLOSE_AD_PATH = "/sign-in/close-ad";

    private static volatile SignInDialogController ins;

    private final Context context;

    private SignInDialogController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SignInDialogController getIns(Context context) {
        if (ins == null) {
            synchronized (SignInDialogController.class) {
                if (ins == null) {
                    ins = new SignInDialogController(context);
                }
            }
        }
        return ins;
    }

    /**
     * 看完视频后领取双倍奖励
     */
    public void postDouble() {
        NetSeverUtils.post(context, DOUBLE_PATH, new JSONObject(), response -> {
            // For example, {"code":0} posts DOUBLE_SUCCESS, while {"code":1} or a body without
            // code posts DOUBLE_FAIL. The reply's data is not read here.
            int what = response.optInt("code", -1) == 0 ? SignInDataEvent.DOUBLE_SUCCESS : SignInDataEvent.DOUBLE_FAIL;
            EventBus.getDefault().post(new SignInDataEvent(what));
        }, error -> EventBus.getDefault().post(new SignInDataEvent(SignInDataEvent.DOUBLE_FAIL)));
    }

    /**
     * 连续签到3天看专题广告后领取奖励
     */
    public void postJddSignInThreeTimesAward() {
        NetSeverUtils.post(context, JDD_AWARD_PATH, new JSONObject(), response -> {
            JSONObject data = response.optJSONObject("data");
            // Success needs both code 0 and a "data" object. Code 0 without data still posts
            // AWARD_FAIL with a null bean.
            if (response.optInt("code", -1) == 0 && data != null) {
                // data is turned back into text so fastjson can map it onto SignInJddAwardBean.
                SignInJddAwardBean bean = JSON.parseObject(data.toString(), SignInJddAwardBean.class);
                EventBus.getDefault().post(new SignInJddDataEvent(SignInJddDataEvent.AWARD_SUCCESS, bean));
            } else {
                EventBus.getDefault().post(new SignInJddDataEvent(SignInJddDataEvent.AWARD_FAIL, null));
            }
        }, error -> EventBus.getDefault().post(new SignInJddDataEvent(SignInJddDataEvent.AWARD_FAIL, null)));
    }

    /**
     * 关闭弹窗前询问是否展示关闭广告；请求失败时不展示
     */
    public void hasShowCloseAd(int type) {
        // The dialog type is the body's only field. A failed put is only printed, and the request
        // still goes out.
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetSeverUtils.post(context, CLOSE_AD_PATH, body, response -> {
            // The bean starts with isShow 0. Any reply without code 0 and data, and the network
            // error path, therefore reports 0, which means no close ad.
            SignInShowAdEvent.ShowAdBean bean = new SignInShowAdEvent.ShowAdBean();
            JSONObject data = response.optJSONObject("data");
            if (response.optInt("code", -1) == 0 && data != null) {
                // optInt gives 0 when isShow is missing or not a number. For example, data
                // {"isShow":1} shows the ad, while {} does not.
                bean.setIsShow(data.optInt("isShow"));
            }
            EventBus.getDefault().post(new SignInShowAdEvent(SignInShowAdEvent.CLOSE_AD_RESULT, bean));
        }, error -> EventBus.getDefault().post(new SignInShowAdEvent(SignInShowAdEvent.CLOSE_AD_RESULT, new SignInShowAdEvent.ShowAdBean())));
    }
}
