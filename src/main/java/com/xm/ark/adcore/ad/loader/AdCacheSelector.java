package com.xm.ark.adcore.ad.loader;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.cache.SortedLoaderEntry;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.core.AdWorker;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.TreeSet;

// 选取 - ECPM 策略
public class AdCacheSelector {
    /**
     * 从三个缓存池中取 ecpm 最高的对象
     *
     * @param positionId   父广告位配置 id
     * @param adWorker     广告 work
     * @param current      当前对象，命中的对象与其 ecpm 比较
     * @param fromCallback 传给各缓存池的查询标志
     * @param isCallback   为 true 时不增加命中对象的缓存引用计数
     * @return 返回一个 实例数组（两个元素） , 第二个是用于刷新缓存的 loader
     */
    public static AdLoader[] selectBestLoaders(String positionId, AdWorker adWorker, AdLoader current, boolean fromCallback, boolean isCallback) {
        double curEcpm = current != null ? current.getEcpm() : -1;

        PositionConfigBean positionConfigBean = HighEcpmConfigCache.getPositionConfig(
                positionId);

        String adCacheKey = adWorker.getCacheKey();
        String positionTypeId = adWorker.getPositionTypeId();
        String virtualAdPositionKey = adWorker.getAdPositionTypeKey();
        adWorker.getLogTag();

        // 高价 loader
        AdLoader[] high = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCacheHighEcpmAdPool()) {
            // 高价广告缓存池
            ConfigDecoder.decode("");
            high = AdCacheManager.getHighEcpmCache().findHighEcpmLoaders(positionTypeId, current, fromCallback);
            if (high == null || high[0] == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + high[0].getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + high[0].getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }
        // virtual loader
        AdLoader[] virtual = null;
        boolean virtualPoolEnable = AdConfigManager.isVirtualPoolEnabled();
        if (virtualPoolEnable) {
            // 广告游离池
            ConfigDecoder.decode("");
            virtual = AdCacheManager.getAdCodeShareCache().findVirtualLoaders(
                    virtualAdPositionKey, positionId, adWorker.getVirtualAdPosId(), current, fromCallback);
            if (virtual == null || virtual[0] == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + virtual[0].getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + virtual[0].getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }

        // normal loader
        AdLoader[] normal = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            // 普通广告缓存池
            ConfigDecoder.decode("");
            normal = AdCacheManager.getNormalCache().findLoaders(adCacheKey, current, fromCallback);
            if (normal == null || normal[0] == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + normal[0].getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + normal[0].getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }

        NavigableSet<SortedLoaderEntry> adLoaders = new TreeSet<>();
        addNonNullLoaders(adLoaders, high);
        addNonNullLoaders(adLoaders, virtual);
        addNonNullLoaders(adLoaders, normal);
        SortedLoaderEntry hitEntry = null;
        if (!adLoaders.isEmpty()) {
            hitEntry = adLoaders.first();
        }
        AdLoader hitLoader = null;
        if (hitEntry != null) {
            hitLoader = hitEntry.loader;
        }
        // 加入当前对象后，取排在命中对象之后的一个
        addNonNullLoaders(adLoaders, current);
        SortedLoaderEntry refreshEntry = null;
        if (hitEntry != null && !adLoaders.isEmpty()) {
            refreshEntry = adLoaders.higher(hitEntry);
        }
        AdLoader refreshLoader = null;
        if (refreshEntry != null) {
            refreshLoader = refreshEntry.loader;
        }

        AdLoader[] result = new AdLoader[2];
        result[0] = null;
        result[1] = refreshLoader;

        if (hitLoader != null) {
            if (hitLoader == current) {
                ConfigDecoder.decode("");
                return result;
            }
            // 命中广告位子广告
            double candidateEcpm = hitLoader.getEcpm();
            String logText = ConfigDecoder.decode("") + hitLoader.getSceneAdId()
                    + ConfigDecoder.decode("") + hitLoader.getPositionId()
                    + ConfigDecoder.decode("") + candidateEcpm;
            if (fromCallback && current != null && AdLoaderChecker.check(current)) {
                String msg = ConfigDecoder.decode("")
                        + candidateEcpm;
            } else {
                if (candidateEcpm < curEcpm) {
                    String msg = ConfigDecoder.decode("") + candidateEcpm
                            + ConfigDecoder.decode("") + curEcpm
                            + ConfigDecoder.decode("");

                    result[1] = hitLoader;
                    return result;
                }
                if (candidateEcpm == curEcpm) {
                    String msg = ConfigDecoder.decode("") + candidateEcpm
                            + ConfigDecoder.decode("") + curEcpm
                            + ConfigDecoder.decode("");
                    return result;
                }
            }
            if (!isCallback) {
                hitLoader.addCacheQuoteCount();
            }
            result[0] = hitLoader;
        }
        return result;
    }

    /**
     * @param positionId 当前 父 positionId
     */
    public static AdLoader selectBestLoader(String positionId, AdWorker adWorker, AdLoader current, boolean fromCallback) {
        return chooseBestLoader(positionId, adWorker, current, fromCallback, false);
    }

    private static void addNonNullLoaders(Collection<SortedLoaderEntry> cacheAdLoaders,
                                          AdLoader... loaders) {
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    SortedLoaderEntry entry = new SortedLoaderEntry(loader);
                    cacheAdLoaders.add(entry);
                }
            }
        }
    }

    /**
     * 从三个缓存池中取 ecpm 最高的单个对象，不可用时返回 null
     */
    public static AdLoader chooseBestLoader(String positionId, AdWorker adWorker, AdLoader current, boolean fromCallback, boolean isCallback) {
        double curEcpm = current != null ? current.getEcpm() : -1;

        PositionConfigBean positionConfigBean = HighEcpmConfigCache.getPositionConfig(
                positionId);

        String adCacheKey = adWorker.getCacheKey();
        String positionTypeId = adWorker.getPositionTypeId();
        String virtualAdPositionKey = adWorker.getAdPositionTypeKey();
        adWorker.getLogTag();

        // 高价 loader
        AdLoader high = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCacheHighEcpmAdPool()) {
            ConfigDecoder.decode("");
            high = AdCacheManager.getHighEcpmCache().findHighEcpmLoader(positionTypeId, current,
                    fromCallback);
            if (high == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + high.getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + high.getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }
        // virtual loader
        AdLoader virtual = null;
        boolean virtualPoolEnable = AdConfigManager.isVirtualPoolEnabled();
        if (virtualPoolEnable) {
            ConfigDecoder.decode("");
            virtual = AdCacheManager.getAdCodeShareCache().findVirtualLoader(
                    virtualAdPositionKey, positionId, adWorker.getVirtualAdPosId(), current,
                    fromCallback);
            if (virtual == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + virtual.getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + virtual.getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }

        // normal loader
        AdLoader normal = null;
        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            ConfigDecoder.decode("");
            normal = AdCacheManager.getNormalCache().findLoader(adCacheKey, current, fromCallback);
            if (normal == null) {
                ConfigDecoder.decode("");
            } else {
                String msg = ConfigDecoder.decode("") + normal.getPositionId();
                String ecpmMsg = ConfigDecoder.decode("")
                        + normal.getEcpm();
            }
        } else {
            ConfigDecoder.decode("");
        }

        AdLoader target = pickHigherEcpm(pickHigherEcpm(high,
                virtual), normal);
        if (high == null && normal == null && !virtualPoolEnable) {
            target = null;
        }

        if (target != null) {
            if (target == current) {
                ConfigDecoder.decode("");
                return null;
            }
            // 命中广告位子广告
            double candidateEcpm = target.getEcpm();
            String logText = ConfigDecoder.decode("") + target.getSceneAdId()
                    + ConfigDecoder.decode("") + target.getPositionId()
                    + ConfigDecoder.decode("") + candidateEcpm;
            if (fromCallback && current != null && AdLoaderChecker.check(current)) {
                String msg = ConfigDecoder.decode("")
                        + candidateEcpm;
            } else {
                if (candidateEcpm < curEcpm) {
                    String msg = ConfigDecoder.decode("")
                            + candidateEcpm
                            + ConfigDecoder.decode("") + curEcpm
                            + ConfigDecoder.decode("");
                    return null;
                }
                if (candidateEcpm == curEcpm) {
                    return null;
                }
            }

            if (!isCallback) {
                target.addCacheQuoteCount();
            }
            return target;
        } else {
            return null;
        }
    }

    // ecpm 相同时保留 first
    private static AdLoader pickHigherEcpm(AdLoader first, AdLoader second) {
        if (second != null) {
            if (first != null && first.getEcpm() >= second.getEcpm()) {
                return first;
            } else {
                return second;
            }
        } else {
            return first;
        }
    }
}
