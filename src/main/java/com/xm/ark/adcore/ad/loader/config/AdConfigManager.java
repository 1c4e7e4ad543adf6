/*
 * Fetches the global ad configuration from the server and serves lookups on it. fetchConfig allows
 * one request in flight. A success response with code 0 stores the data in HighEcpmConfigCache and
 * marks the config ready; other codes leave the stored config as it was. The lookup methods read
 * the cached global config on each call, so they reflect the latest successful fetch and fall back
 * to false, null or defaults while none exists.
 */
package com.xm.ark.adcore.ad.loader.config;

import com.alibaba.fastjson.JSONObject;
import com.xm.ark.adcore.ad.controller.HighEcpmConfigController;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.base.net.ICommonRequestListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告全局配置：从广告服务器拉取，存入 HighEcpmConfigCache
 */
public class AdConfigManager {

    private static final String GLOBAL_CONFIG_PATH = "/api/ad/global-config";

    private static final AdConfigManager instance = new AdConfigManager();

    /**
     * Guards against overlapping requests and is cleared in both callbacks.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();
    /**
     * Set only by a successful fetch in this process and cleared by init. It can be false while
     * hasConfig is true, because the cache keeps an earlier config.
     */
    private volatile boolean configReady;
    /**
     * One shared default instance is returned for every unconfigured type, so any change to it
     * affects all such callers.
     */
    private final GlobalConfigBean.PositionGlobalConfig defaultPositionConfig = new GlobalConfigBean.PositionGlobalConfig();

    public static AdConfigManager getInstance() {
        return instance;
    }

    public static boolean isVirtualPoolEnabled() {
        GlobalConfigBean config = HighEcpmConfigCache.getGlobalConfig();
        return config != null && config.virtualPoolEnable;
    }

    public void init() {
        // Resets only the ready flag; the cached config and any request in flight are left alone.
        configReady = false;
    }

    public void loadConfig() {
        fetchConfig();
    }

    public boolean isConfigReady() {
        return configReady;
    }

    public boolean hasConfig() {
        return HighEcpmConfigCache.getGlobalConfig() != null;
    }

    public void fetchConfig() {
        // A call made while a fetch is running returns at once and does not queue another request.
        if (!fetching.compareAndSet(false, true)) {
            return;
        }
        HighEcpmConfigController.request(GLOBAL_CONFIG_PATH, new ICommonRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // A non-zero code leaves both the stored config and configReady unchanged.
                if (response.getIntValue("code") == 0) {
                    HighEcpmConfigCache.saveGlobalConfig(response.getObject("data", GlobalConfigBean.class));
                    configReady = true;
                }
                fetching.set(false);
            }

            @Override
            public void onFail(String msg) {
                fetching.set(false);
            }
        });
    }

    public boolean isProductMapped(String adProductId) {
        GlobalConfigBean config = HighEcpmConfigCache.getGlobalConfig();
        // Returns false when no config has been fetched or no mapping exists, so callers can check
        // this before calling mapProductId.
        return config != null && config.productIdMapping != null && config.productIdMapping.containsKey(adProductId);
    }

    public String mapProductId(String adProductId) {
        // Dereferences the config and the mapping directly, so it expects both to exist;
        // isProductMapped checks that first. An unmapped id returns null.
        return HighEcpmConfigCache.getGlobalConfig().productIdMapping.get(adProductId);
    }

    public boolean isAllowTransfer() {
        GlobalConfigBean config = HighEcpmConfigCache.getGlobalConfig();
        return config != null && config.allowTransfer;
    }

    /**
     * 广告位类型的加载配置，未配置时取默认值
     */
    public GlobalConfigBean.PositionGlobalConfig getPositionGlobalConfig(int adPositionType) {
        GlobalConfigBean config = HighEcpmConfigCache.getGlobalConfig();
        if (config != null && config.positionGlobalConfigs != null) {
            // The first entry whose type matches wins, so a duplicate entry for the same type is
            // never reached.
            for (GlobalConfigBean.PositionGlobalConfig positionConfig : config.positionGlobalConfigs) {
                if (positionConfig.adPositionType == adPositionType) {
                    return positionConfig;
                }
            }
        }
        // Used when no config exists, the list is missing or no entry matches.
        return defaultPositionConfig;
    }

    public GlobalConfigBean.PositionGlobalConfig getAdTypeConfig(int adPositionType) {
        // Alias of getPositionGlobalConfig.
        return getPositionGlobalConfig(adPositionType);
    }

    public PositionConfigBean getAdUnitConfig(String adProductId) {
        return HighEcpmConfigCache.getPositionConfig(adProductId);
    }
}
