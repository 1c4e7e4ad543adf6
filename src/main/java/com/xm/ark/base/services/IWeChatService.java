/*
 * Declares the service that starts a WeChat login authorization and reports the outcome to a
 * callback.
 */
package com.xm.ark.base.services;

import android.content.Context;

import com.xm.ark.base.beans.wx.IWxCallback;

/**
 * 微信登录服务
 */
public interface IWeChatService {

    void callWxLoginAuthorize(Context context, int type, IWxCallback callback);
}
