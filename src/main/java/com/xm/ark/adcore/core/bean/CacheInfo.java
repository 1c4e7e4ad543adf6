/*
 * Read-only record of a cached ad that was hit: its eCPM, placement and source ids, priority and
 * caching time.
 */
package com.xm.ark.adcore.core.bean;

/**
 * 命中的缓存广告信息
 */
public class CacheInfo {

    /**
     * Boxed, so it stays null when no eCPM was set.
     */
    private Double ecpm;
    private String placementId;
    private String sourceId;
    private String priority;
    private long cacheTime;

    public Double getEcpm() {
        return ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPriority() {
        return priority;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
