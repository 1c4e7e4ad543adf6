/*
 * Pairs a cached loader with its load time and a flag for whether cache listeners have been
 * notified. The flag starts false and changes only through setNotified. The load time is fixed at
 * construction.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * 缓存池中的一条广告，记录是否已通知过缓存监听
 */
public class CachedAd {
    /**
     * Public and reassignable, unlike loadTime, which cannot change after construction.
     */
    public AdLoader adLoader;
    private final long loadTime;
    private boolean notified;

    public CachedAd(AdLoader adLoader, long loadTime) {
        this.adLoader = adLoader;
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
