/*
 * Static in-memory store for fetched ad configuration: the global config, one high-ecpm position
 * config, and position configs keyed by ad product id. Volatile fields and a ConcurrentHashMap
 * make a value saved on one thread visible to readers on another.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的广告配置：全局配置、各广告位配置与高价广告位配置
 */
public class HighEcpmConfigCache {

    private static volatile GlobalConfigBean globalConfig;
    private static volatile HighEcpmPositionConfigBean highEcpmConfig;
    private static final Map<String, PositionConfigBean> positionConfigs = new ConcurrentHashMap<>();

    /**
     * Config counts as loaded once a global config has been saved. Saving null makes it count as
     * unloaded again.
     */
    public static boolean isConfigLoaded() {
        return globalConfig != null;
    }

    public static GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    public static void saveGlobalConfig(GlobalConfigBean config) {
        globalConfig = config;
    }

    public static PositionConfigBean getPositionConfig(String adProductId) {
        // A null id returns null up front, because ConcurrentHashMap.get rejects null keys.
        if (adProductId == null) {
            return null;
        }
        return positionConfigs.get(adProductId);
    }

    public static void savePositionConfig(String adProductId, PositionConfigBean config) {
        // ConcurrentHashMap rejects null keys and values, so both the id and the config must be
        // non-null here.
        positionConfigs.put(adProductId, config);
    }

    public static HighEcpmPositionConfigBean getCachedConfig() {
        return highEcpmConfig;
    }

    public static void saveConfig(HighEcpmPositionConfigBean config) {
        highEcpmConfig = config;
    }
}
