/*
 * Scans the high-ECPM cache pool on demand: for each successful position in the cached high-ECPM
 * config it looks up the pooled loader by position type, keeps one CachedAd per loader across
 * calls, and hands the not-yet-notified ones, keyed by position type, to the listener. The
 * listener is called only when at least one is new. The loader-to-CachedAd map is replaced on
 * every check, so loaders no longer found in the pool are dropped.
 */
package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.CachedAd;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 检查高价缓存池：按高价配置中的广告位类型取出当前缓存的广告，未通知过的交给监听
 */
public class AdCacheChecker {
    private final CacheUpdateListener listener;

    /**
     * 上次检查时在池中的广告
     */
    private Map<AdLoader, CachedAd> cachedAds = new IdentityHashMap<>();

    public AdCacheChecker(CacheUpdateListener listener) {
        this.listener = listener;
    }

    public synchronized void check() {
        HighEcpmPositionConfigBean config = HighEcpmConfigCache.getCachedConfig();
        if (config == null || config.successList == null) {
            return;
        }
        // Identity map: a loader found again keeps its earlier CachedAd and notified state, while
        // a different loader object starts fresh.
        Map<AdLoader, CachedAd> current = new IdentityHashMap<>();
        HashMap<Integer, CachedAd> newCaches = new HashMap<>();
        for (HighEcpmPositionConfigBean.SuccessPositionConfigItem item : config.successList) {
            int positionType = item.getAdPositionType();
            AdLoader loader = AdCacheManager.getHighEcpmCache().getLoader(String.valueOf(positionType));
            if (loader == null) {
                continue;
            }
            CachedAd cachedAd = cachedAds.get(loader);
            if (cachedAd == null) {
                cachedAd = new CachedAd(loader, loader.getCacheTime());
            }
            current.put(loader, cachedAd);
            if (!cachedAd.isNotified()) {
                newCaches.put(positionType, cachedAd);
            }
        }
        cachedAds = current;
        if (!newCaches.isEmpty()) {
            listener.onCacheUpdated(newCaches);
        }
    }
}
