package com.xm.ark.wx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xm.ark.base.beans.wx.IWxCallback;
import com.xm.ark.base.beans.wx.WxUserLoginResult;
import com.xm.ark.base.services.IWeChatService;

import java.util.UUID;

/**
 * Stand-in for the WeChat sign-in module (WeChat authorisation is an outside service). The user
 * always authorises: the callback gets, on the main thread, the install's WeChat user (one openid
 * kept per install) with a fresh token.
 */
public class WeChatLoginService implements IWeChatService {

    @Override
    public void callWxLoginAuthorize(Context context, int type, IWxCallback callback) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            openId = "wx_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).apply();
        }
        WxUserLoginResult result = new WxUserLoginResult(openId, UUID.randomUUID().toString(), 0);
        new Handler(Looper.getMainLooper()).post(() -> callback.loginCallback(result));
    }
}
