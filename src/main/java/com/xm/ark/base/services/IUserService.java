/*
 * Contract for the user module: the current login, login with the common header, and sending
 * device identifiers to the server. Each network call reports back through Volley listeners.
 */
package com.xm.ark.base.services;

import com.android.volley.Response;
import com.xm.ark.base.beans.wx.WxUserLoginResult;

import org.json.JSONObject;

/**
 * 用户模块的服务：登录与设备标识绑定
 */
public interface IUserService {

    /**
     * 最近一次登录的用户，未登录时为 null
     */
    WxUserLoginResult getWxUserInfo();

    /**
     * 以公参头（设备信息）登录
     */
    void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener);

    /**
     * Sends a cdid to the server; the reply comes back as raw JSON.
     */
    void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void bindUuidFormAid(String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
