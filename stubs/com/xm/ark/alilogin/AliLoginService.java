package com.xm.ark.alilogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xm.ark.base.beans.ali.IAliCallback;
import com.xm.ark.base.services.IAliLoginService;

import java.util.UUID;

/**
 * Stand-in for the Alipay sign-in module (Alipay authorisation is an outside service). The user
 * always authorises: the callback gets a fresh auth code on the main thread; a finished activity
 * cannot authorise and gets null.
 */
public class AliLoginService implements IAliLoginService {

    @Override
    public void callAliLoginAuthorize(Activity activity, IAliCallback callback) {
        String authCode = activity == null || activity.isFinishing() ? null
                : UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.loginCallback(authCode));
    }
}
