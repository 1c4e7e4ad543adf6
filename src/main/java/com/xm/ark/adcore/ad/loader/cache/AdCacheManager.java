/*
 * Keeps loaded but unshown ads in three static pools and picks among them by ecpm. The normal pool
 * is keyed by virtual position id or ad product id, and the high-ecpm and code-share pools by
 * position type key; poolKey maps a request to each pool's key. Every read goes through available,
 * which prunes shown or expired loaders using the singleton's maxCacheMinute and sorts the rest by
 * ecpm, highest first. findCachedLoader peeks and findFallbackLoader removes, each from whichever
 * pool holds the highest-ecpm ad.
 */
package com.xm.ark.adcore.ad.loader.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xm.ark.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 已加载未展示广告的缓存池：普通池（按广告位）、高价池（按广告位类型）与共享池（按广告位类型）
 */
public class AdCacheManager {

    /**
     * Pool type ids that putLoader stamps onto each loader through setCacheType, so a loader
     * records which pool last stored it.
     */
    public static final int POOL_NORMAL = 1;
    public static final int POOL_HIGH_ECPM = 2;
    public static final int POOL_AD_CODE_SHARE = 3;

    private static final AdCacheManager instance = new AdCacheManager();
    /**
     * The pools are static and shared by the whole process. Each LoaderPool synchronizes its own
     * methods, so a single call needs no outside lock.
     */
    private static final NormalCache normalCache = new NormalCache();
    private static final HighEcpmCache highEcpmCache = new HighEcpmCache();
    private static final AdCodeShareCache adCodeShareCache = new AdCodeShareCache();

    /**
     * 广告最长缓存时长（分钟），不大于 0 时只按各广告自身的过期时长
     */
    private volatile int maxCacheMinute;

    public static AdCacheManager getInstance() {
        return instance;
    }

    public static NormalCache getNormalCache() {
        return normalCache;
    }

    public static HighEcpmCache getHighEcpmCache() {
        return highEcpmCache;
    }

    public static AdCodeShareCache getAdCodeShareCache() {
        return adCodeShareCache;
    }

    public static ICacheOperate createNormalOperate(String poolKey) {
        return new PoolOperate(normalCache, poolKey);
    }

    public static ICacheOperate createHighEcpmOperate(String poolKey) {
        return new PoolOperate(highEcpmCache, poolKey);
    }

    public void setMaxCacheMinute(int maxCacheMinute) {
        this.maxCacheMinute = maxCacheMinute;
    }

    /**
     * 高价池中该广告位类型是否有可用广告
     */
    public boolean hasCache(String positionTypeId) {
        // Checks only the high-ecpm pool; ads for the same type in the other pools do not count.
        // The check also prunes stale entries as a side effect.
        return highEcpmCache.getLoader(positionTypeId) != null;
    }

    /**
     * 三个缓存池中 ecpm 最高的广告，不取出
     */
    public AdLoader findCachedLoader(String typeKey, String adProductId, String vAdPosId) {
        LoaderPool pool = findBestPool(typeKey, adProductId, vAdPosId);
        // poolKey is recomputed for the chosen pool, so the peek uses the same key that
        // findBestPool compared.
        return pool == null ? null : pool.getLoader(poolKey(pool, typeKey, adProductId, vAdPosId));
    }

    /**
     * 取出三个缓存池中 ecpm 最高的广告
     */
    public AdLoader findFallbackLoader(String typeKey, String adProductId, String vAdPosId) {
        LoaderPool pool = findBestPool(typeKey, adProductId, vAdPosId);
        // Picks the pool the same way as findCachedLoader, but takeLoader removes the ad, so a
        // second call returns the next one.
        return pool == null ? null : pool.takeLoader(poolKey(pool, typeKey, adProductId, vAdPosId));
    }

    private LoaderPool findBestPool(String typeKey, String adProductId, String vAdPosId) {
        LoaderPool best = null;
        // bestEcpm matters only once best is set, so the first pool holding any ad wins even at
        // ecpm 0 or below.
        double bestEcpm = 0;
        for (LoaderPool pool : new LoaderPool[]{normalCache, highEcpmCache, adCodeShareCache}) {
            AdLoader loader = pool.getLoader(poolKey(pool, typeKey, adProductId, vAdPosId));
            // A later pool replaces the best only with a strictly higher ecpm, so ties favour the
            // earlier pool in the order normal, high-ecpm, code-share. For example, normal 8.0,
            // high-ecpm 8.0 and share 9.5 picks share; with no share ad, it picks normal.
            if (loader != null && (best == null || loader.getEcpm() > bestEcpm)) {
                best = pool;
                bestEcpm = loader.getEcpm();
            }
        }
        return best;
    }

    private static String poolKey(LoaderPool pool, String typeKey, String adProductId, String vAdPosId) {
        if (pool == normalCache) {
            // The normal pool uses vAdPosId when it is non-empty and otherwise adProductId. For
            // example, arguments t, p1 and an empty vAdPosId give p1. The other two pools use
            // typeKey.
            return TextUtils.isEmpty(vAdPosId) ? adProductId : vAdPosId;
        }
        return typeKey;
    }

    /**
     * 缓存时长超过广告自身的过期时长或最长缓存时长即过期
     */
    boolean isExpired(AdLoader loader) {
        // Age is measured on the elapsedRealtime clock, so cache times must come from that clock.
        // The limit is the smaller positive value of the loader's own expiry and maxCacheMinute,
        // and 0 or below means no limit. Example: expiry 30 and max 10 give limit 10, so an ad
        // cached 11 minutes ago (660000 ms > 600000 ms) is expired. Expiry 0 with max 0 never
        // expires.
        long age = SystemClock.elapsedRealtime() - loader.getCacheTime();
        int limit = loader.getCacheExpireTime();
        if (maxCacheMinute > 0 && (limit <= 0 || maxCacheMinute < limit)) {
            limit = maxCacheMinute;
        }
        return limit > 0 && age > limit * 60000L;
    }

    /**
     * Maps each key to a list of loaders kept in insertion order. Sorting happens only in the
     * copies that available returns.
     */
    public static class LoaderPool {
        private final int cacheType;
        private final Map<String, List<AdLoader>> pool = new HashMap<>();

        LoaderPool(int cacheType) {
            this.cacheType = cacheType;
        }

        public synchronized void putLoader(String key, AdLoader loader) {
            if (key == null || loader == null) {
                return;
            }
            // The cache type is stamped even when the loader is already present, so putting it
            // here again re-stamps it with this pool's type.
            loader.setCacheType(cacheType);
            List<AdLoader> list = pool.get(key);
            if (list == null) {
                list = new ArrayList<>();
                pool.put(key, list);
            }
            // Duplicates under one key are dropped through contains, which uses AdLoader equality.
            // The same loader can still sit under several keys.
            if (!list.contains(loader)) {
                list.add(loader);
            }
        }

        /**
         * worker 为该 key 存放广告时调用；池子按 key 存取，无需记下其缓存操作
         */
        public void bindOperate(String key, ICacheOperate operate) {
        }

        /**
         * ecpm 最高的可用广告，不取出
         */
        public synchronized AdLoader getLoader(String key) {
            // Even a peek prunes shown and expired loaders from the stored list.
            List<AdLoader> list = available(key, null);
            return list.isEmpty() ? null : list.get(0);
        }

        /**
         * 取出 ecpm 最高的可用广告
         */
        public synchronized AdLoader takeLoader(String key) {
            AdLoader loader = getLoader(key);
            if (loader != null) {
                // The list must exist here because getLoader just found a loader in it. The nested
                // getLoader call reenters the lock this thread already holds.
                pool.get(key).remove(loader);
            }
            return loader;
        }

        /**
         * @return 两个元素：命中的广告与排在其后、用于刷新缓存的广告
         */
        synchronized AdLoader[] findPair(String key, AdLoader current) {
            List<AdLoader> list = available(key, current);
            // Both slots are null for an unknown or empty key. The second slot is null when only
            // one ad remains besides current.
            return new AdLoader[]{list.size() > 0 ? list.get(0) : null, list.size() > 1 ? list.get(1) : null};
        }

        /**
         * 去掉已展示和已过期的广告后，按 ecpm 从高到低排列的广告
         */
        private List<AdLoader> available(String key, AdLoader exclude) {
            // Builds a new list, so sorting never reorders storage. A null key or a missing entry
            // yields an empty list.
            List<AdLoader> result = new ArrayList<>();
            List<AdLoader> list = key == null ? null : pool.get(key);
            if (list == null) {
                return result;
            }
            for (Iterator<AdLoader> it = list.iterator(); it.hasNext(); ) {
                AdLoader loader = it.next();
                // Shown or expired loaders are removed from storage for good. The excluded loader
                // stays in storage but is left out of the result.
                if (loader.isHasTransferShow() || instance.isExpired(loader)) {
                    it.remove();
                } else if (loader != exclude) {
                    result.add(loader);
                }
            }
            // List.sort is stable, so loaders with equal ecpm keep their insertion order.
            result.sort((a, b) -> Double.compare(b.getEcpm(), a.getEcpm()));
            return result;
        }
    }

    public static class NormalCache extends LoaderPool {
        NormalCache() {
            super(POOL_NORMAL);
        }

        public AdLoader[] findLoaders(String key, AdLoader current, boolean fromCallback) {
            // Both NormalCache lookups go through findPair with the given key; findLoader keeps
            // only the first slot.
            return findPair(key, current);
        }

        public AdLoader findLoader(String key, AdLoader current, boolean fromCallback) {
            return findPair(key, current)[0];
        }
    }

    public static class HighEcpmCache extends LoaderPool {
        HighEcpmCache() {
            super(POOL_HIGH_ECPM);
        }

        public AdLoader takeLoaderByKey(String key) {
            return takeLoader(key);
        }

        public AdLoader[] findHighEcpmLoaders(String key, AdLoader current, boolean fromCallback) {
            return findPair(key, current);
        }

        public AdLoader findHighEcpmLoader(String key, AdLoader current, boolean fromCallback) {
            return findPair(key, current)[0];
        }
    }

    public static class AdCodeShareCache extends LoaderPool {
        AdCodeShareCache() {
            super(POOL_AD_CODE_SHARE);
        }

        /**
         * Code-share lookups use typeKey alone, which matches poolKey for this pool.
         */
        public AdLoader findLoader(String typeKey, String adProductId, String vAdPosId) {
            return getLoader(typeKey);
        }

        public boolean hasCacheEntry(String localKey, String typeKey) {
            return getLoader(typeKey) != null;
        }

        public AdLoader takeLoader(String typeKey, String adProductId, String vAdPosId) {
            return takeLoader(typeKey);
        }

        public AdLoader[] findVirtualLoaders(String typeKey, String positionId, String vAdPosId, AdLoader current, boolean fromCallback) {
            return findPair(typeKey, current);
        }

        public AdLoader findVirtualLoader(String typeKey, String positionId, String vAdPosId, AdLoader current, boolean fromCallback) {
            return findPair(typeKey, current)[0];
        }
    }

    /**
     * Binds one pool to a default key, which is used whenever a caller passes a null key.
     */
    private static class PoolOperate implements ICacheOperate {
        private final LoaderPool pool;
        private final String poolKey;

        PoolOperate(LoaderPool pool, String poolKey) {
            this.pool = pool;
            this.poolKey = poolKey;
        }

        @Override
        public void putLoader(String key, AdLoader loader) {
            pool.putLoader(key != null ? key : poolKey, loader);
        }

        @Override
        public AdLoader getLoader(String key, String adPosId, int type) {
            // Only the key picks the loader; adPosId and type do not change the lookup.
            return pool.getLoader(key != null ? key : poolKey);
        }
    }
}
