/*
 * Starts the Sensors Data SDK with a server URL built from NetSeverUtils' host, then sends an
 * sdk_start event through SensorsTracker. The event goes to the shared instance that init
 * configured.
 */
package com.xm.ark.sensorsdata;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.net.NetSeverUtils;

/**
 * 内部埋点（神策 SDK）的启动
 */
public class StatisticsDataAUtils {

    public static void init() {
        SensorsDataAPI.startWithConfigOptions(AdCoreSdkManager.getApplication(),
                new SAConfigOptions(NetSeverUtils.getHost2() + "/api/sensors"));
    }

    public static void start() {
        SensorsTracker.getInstance().track("sdk_start", null);
    }
}
