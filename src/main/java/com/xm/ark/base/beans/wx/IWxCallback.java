/*
 * Single callback that receives one login result.
 */
package com.xm.ark.base.beans.wx;

/**
 * 微信登录回调，失败时为 null
 */
public interface IWxCallback {

    void loginCallback(WxUserLoginResult result);
}
