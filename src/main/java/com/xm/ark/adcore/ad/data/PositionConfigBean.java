/*
 * Position config as parsed from server JSON: identity and strategy fields, cache switches, an
 * ECPM limit, and two lists of ad-source items, one for the waterfall and one for bidding. The
 * same bean serves as the base for high-ECPM entries. AdLoader reads priority, weight, ECPM, ad
 * id, show-count key and position type from the items.
 */
package com.xm.ark.adcore.ad.data;

import java.util.ArrayList;

/**
 * 广告位配置：瀑布流配置项与竞价配置项
 */
public class PositionConfigBean {

    public String adPosName;
    public String vAdPosId;
    public String vadPosName;
    public int adPositionType;
    public String adPositionTypeName;
    public String cpAdPosId;
    public String stgId;
    public String stgName;
    public String crowdId;
    public String moduleId;
    public String moduleName;
    public boolean cache;
    public boolean localCacheConfig;
    public boolean enableCache;
    public boolean enableCacheHighEcpmAdPool;
    /**
     * Starts at Integer.MAX_VALUE unless the parsed data sets it.
     */
    public int ecpmLimit = Integer.MAX_VALUE;
    /**
     * Both lists start empty; isEmpty also treats a null list as empty.
     */
    public ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    public ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();

    public String getAdPosName() {
        return adPosName;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isEnableCacheHighEcpmAdPool() {
        return enableCacheHighEcpmAdPool;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    /**
     * 瀑布流与竞价都没有配置项
     */
    public boolean isEmpty() {
        // True only when both lists are null or empty; e.g. no waterfall items but one bid item
        // gives false.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /**
     * 一个广告源配置项
     */
    public static class PositionConfigItem {

        public int priorityS;
        /**
         * Read directly by AdLoader.getWeightL, as this class has no getter for it.
         */
        public long weight;
        public String adPlatform;
        public String adId;
        /**
         * Null when the source has no third-party ECPM; AdLoader then starts at 0.
         */
        public Double thirdEcpm;
        /**
         * Key under which AdLoader.show counts displays when show-count recording is on.
         */
        public String recordShowCountKey;
        public int maxShowCount;
        /**
         * AdLoader uses this type unless a limit config has been set, whose type then wins.
         */
        public int adPositionType;

        public int getPriorityS() {
            return priorityS;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public int getAdPositionType() {
            return adPositionType;
        }
    }
}
