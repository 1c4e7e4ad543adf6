/*
 * Reads the IMEI from the telephony service and, when it is present, hands it to AdCoreSdkManager
 * as the device id.
 */
package com.xm.ark.standard;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xm.ark.adcore.core.AdCoreSdkManager;

/**
 * 读取 IMEI 作为设备 id（需要电话权限，无权限时不读）
 */
public class ImeiProvider {

    private static final ImeiProvider instance = new ImeiProvider();

    public static ImeiProvider getInstance() {
        return instance;
    }

    public void init(Application application) {
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 and needs phone-state permission; a null service or an
            // empty result leaves the device id unchanged.
            String imei = tm == null ? null : tm.getImei();
            if (!TextUtils.isEmpty(imei)) {
                AdCoreSdkManager.updateDeviceId(imei);
            }
        } catch (SecurityException e) {
            // 没有电话权限
        }
    }
}
