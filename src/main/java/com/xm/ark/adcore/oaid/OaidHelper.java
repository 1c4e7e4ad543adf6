package com.xm.ark.adcore.oaid;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;

/**
 * 取设备的广告标识（OAID），取到后更新 MdidInfo，然后执行回调
 */
public class OaidHelper {

    private static OaidHelper instance;

    private OaidHelper() {
    }

    public static synchronized OaidHelper getInstance(Application application) {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    public void init(Application application, Runnable onFinish) {
        CommonCachedExecutors.runInThread(() -> {
            String oaid = Settings.Secure.getString(application.getContentResolver(), "advertising_id");
            if (!TextUtils.isEmpty(oaid)) {
                AdCoreSdkManager.updateOaid(oaid);
            }
            if (onFinish != null) {
                onFinish.run();
            }
        });
    }
}
