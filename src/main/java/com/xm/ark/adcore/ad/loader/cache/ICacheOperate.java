/*
 * Lets a worker use a cache pool: it stores a loader under a key and reads the best one back.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * worker 对其缓存池的存取
 */
public interface ICacheOperate {

    void putLoader(String key, AdLoader loader);

    AdLoader getLoader(String key, String adPosId, int type);
}
