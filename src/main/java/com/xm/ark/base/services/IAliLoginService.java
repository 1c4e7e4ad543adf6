/*
 * Service contract for starting Ali login authorization from an activity, with the result
 * delivered to an IAliCallback.
 */
package com.xm.ark.base.services;

import android.app.Activity;

import com.xm.ark.base.beans.ali.IAliCallback;

/**
 * 阿里（支付宝）登录服务
 */
public interface IAliLoginService {

    void callAliLoginAuthorize(Activity activity, IAliCallback callback);
}
