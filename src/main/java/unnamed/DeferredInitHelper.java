package unnamed;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.statistics.StatisticsManager;

import java.util.HashMap;

/**
 * 后台初始化的最后一步：上报 SDK 初始化完成及当时的状态
 */
public class DeferredInitHelper {

    public static void init() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("status", AdCoreSdkManager.getCommonStatusJson(AdCoreSdkManager.getApplication()));
        StatisticsManager.getIns(AdCoreSdkManager.getApplication()).doStatistics("sdk_init", properties);
    }
}
