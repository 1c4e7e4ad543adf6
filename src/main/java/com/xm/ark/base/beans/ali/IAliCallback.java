package com.xm.ark.base.beans.ali;

/**
 * 阿里登录授权回调，失败时 authCode 为 null
 */
public interface IAliCallback {

    /**
     * Implementations must treat a null authCode as failed authorization.
     */
    void loginCallback(String authCode);
}
