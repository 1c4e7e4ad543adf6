/*
 * Talks to the user endpoints of the server: it logs in with the SDK's common header JSON, caches
 * the returned user, and reports cdid and UUID. Every call goes through request, which posts JSON
 * and unwraps the data object from a code/data envelope. The cached login result feeds later
 * calls, because put adds its userId to their bodies, so calls made before a successful login are
 * sent without userId.
 */
package com.xm.ark.base.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.beans.wx.WxUserLoginResult;
import com.xm.ark.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模块：向用户服务登录、上报 cdid、绑定 UUID
 */
public class UserService implements IUserService {

    /**
     * Written only after a successful login; volatile so a result stored on the response thread is
     * visible to readers on other threads.
     */
    private volatile WxUserLoginResult userInfo;

    @Override
    public WxUserLoginResult getWxUserInfo() {
        // Null until loginByAdHead has succeeded.
        return userInfo;
    }

    @Override
    public void loginByAdHead(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener errorListener) {
        JSONObject body;
        try {
            // The body is parsed from the header JSON string; if it does not parse, the error
            // listener is called at once and no request is sent.
            body = new JSONObject(AdCoreSdkManager.buildPheadJson(AdCoreSdkManager.getApplication()));
        } catch (JSONException e) {
            errorListener.onErrorResponse(new VolleyError(e));
            return;
        }
        request("/api/user/login", body, data -> {
            // Missing fields become an empty string or 0 through the opt getters, so a data object
            // without them still yields a result.
            WxUserLoginResult result = new WxUserLoginResult(data.optString("userId"),
                    data.optString("token"), data.optInt("mustangUserNum"));
            userInfo = result;
            listener.onResponse(result);
        }, errorListener);
    }

    @Override
    public void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request("/api/user/cdid", put(new JSONObject(), "cdid", cdid), listener, errorListener);
    }

    @Override
    public void bindUuidFormAid(String uuid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        request("/api/user/uuid", put(new JSONObject(), "uuid", uuid), listener, errorListener);
    }

    private JSONObject put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
            // Reads the field once into a local, so a login finishing concurrently cannot change
            // it between the null check and the use.
            WxUserLoginResult user = userInfo;
            if (user != null) {
                json.put("userId", user.getUserId());
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 应答为 {"code":0,"data":{...}}，code 非 0 视为失败
     */
    private void request(String path, JSONObject body, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        NetSeverUtils.post(AdCoreSdkManager.getApplication(), path, body, response -> {
            // A missing code defaults to -1 and so counts as failure; for example
            // {"code":1,"msg":"x"} calls errorListener with message x.
            if (response.optInt("code", -1) != 0) {
                errorListener.onErrorResponse(new VolleyError(response.optString("msg")));
                return;
            }
            JSONObject data = response.optJSONObject("data");
            // A success without a data object gives the listener an empty object rather than null.
            listener.onResponse(data == null ? new JSONObject() : data);
        }, errorListener);
    }
}
