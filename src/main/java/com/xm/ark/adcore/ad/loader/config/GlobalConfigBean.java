/*
 * Global ad configuration as parsed from the server's data object. It holds closed positions, id
 * mapping, feature switches and per-position-type load settings. listToString joins a string list
 * for output.
 */
package com.xm.ark.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

/**
 * 广告全局配置
 */
public class GlobalConfigBean {

    /**
     * 已关闭的广告位
     */
    public List<String> closePositionList;
    /**
     * 广告位 id 映射：原始 id -> 实际请求的 id
     */
    public Map<String, String> productIdMapping;
    /**
     * Both switches default to false when absent, which turns the feature off.
     */
    public boolean allowTransfer;
    public boolean virtualPoolEnable;
    public AdFrequencyConfig adFrequencyConfig;
    /**
     * 按广告位类型区分的加载配置
     */
    public List<PositionGlobalConfig> positionGlobalConfigs;

    /**
     * Null gives an empty string, and an empty list also gives an empty string. For example, [a,
     * b] gives a,b.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return String.join(",", list);
    }

    public static class AdFrequencyConfig {
        public int cacheMonitorEnable;
        public int keepInBackground;
    }

    public static class PositionGlobalConfig {
        /**
         * Defaults apply when the server omits a field: 30-minute cache expiry, a 10-second tier
         * timeout and no best-waiting time.
         */
        public int adPositionType;
        /**
         * 缓存过期时长，分钟
         */
        public int cacheExpireTime = 30;
        /**
         * 单层加载超时时长，秒
         */
        public int loadTimeOut = 10;
        /**
         * 竞价最优等待时长，毫秒
         */
        public int bestWaiting;
    }
}
