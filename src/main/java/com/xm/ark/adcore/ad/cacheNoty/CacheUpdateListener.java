package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.ad.loader.cache.CachedAd;

import java.util.HashMap;

interface CacheUpdateListener {

    void onCacheUpdated(HashMap<Integer, CachedAd> newCaches);

}
