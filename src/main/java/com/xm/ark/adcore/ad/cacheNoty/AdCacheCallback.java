package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.global.AdPositionType;

/**
 * 广告缓存回调
 *
 */
public interface AdCacheCallback {

    void onAdCached(@AdPositionType int adPositionType, double ecpm, long loadTime);
}
