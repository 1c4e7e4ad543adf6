package com.xm.ark.adcore.ad.loader;

import com.xm.ark.adcore.ad.controller.HighEcpmConfigController;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem;
import com.xm.ark.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.xm.ark.adcore.ad.listener.AdLoadListener;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.statistics.bean.AdErrorStatBean;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.base.net.ICommonRequestListener;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AdStatisticsReporter;

/**
 * desc   : 高ECPM广告位异步拉取广告
 */
public final class HighEcpmPositionLoader {

    private static final String TAG = ConfigDecoder.decode("");
    private long requestStartTime;
    private long responseTime;
    private long lastSuccessTime;

    private List<HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    private final Set<String> activePositions = new HashSet<>();
    private final Map<String, Integer> retryCounts = new HashMap<>();
    private final Set<String> pendingRetries = Collections.synchronizedSet(new HashSet<>());
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    public static class SingletonHolder {
        private static final HighEcpmPositionLoader instance = new HighEcpmPositionLoader();
    }


    private void removeActivePosition(String id) {
        lock.writeLock().lock();
        try {
            activePositions.remove(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isActivePosition(String id) {
        lock.readLock().lock();
        try {
            return activePositions.contains(id);
        } finally {
            lock.readLock().unlock();
        }
    }

    private List<HighEcpmPositionConfigItem> flattenConfigs(HighEcpmPositionConfigBean bean) {
        List<HighEcpmPositionConfigItem> result = new ArrayList<>();

        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successList = bean.successList;
        if (successList != null && !successList.isEmpty()) {
            result.addAll(successList);
        }

        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorList = bean.errorList;
        if (errorList != null && !errorList.isEmpty()) {
            result.addAll(errorList);
        }

        return result;
    }

    private int getRetryCount(String positionId) {
        if (retryCounts.containsKey(positionId)) {
            if (retryCounts.get(positionId) == null) {
                retryCounts.put(positionId, 0);
            }
        } else {
            retryCounts.put(positionId, 0);
        }
        return retryCounts.get(positionId);
    }

    private void loadNextPending() {
        if (!pendingItems.isEmpty()) {
            HighEcpmPositionConfigItem next = pendingItems.get(0);
            loadAdItem(next);
        }
    }

    private void loadPositionItem(HighEcpmPositionConfigItem item) {
        String id = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        SceneAdRequest adRequest = new SceneAdRequest(poolId);
        if (isActivePosition(id)) {
            String msg = ConfigDecoder.decode("")
                    + id + ConfigDecoder.decode("") + poolId;
            return;
        }

        AdWorker adWorker = new AdWorker(AdCoreSdkManager.getApplication(), adRequest, null
                , new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                ConfigDecoder.decode("");
                String msg = ConfigDecoder.decode("")
                        + poolId;

                removeActivePosition(id);
                scheduleRetry(id);
            }

            @Override
            public void onAdFailed(String errMsg) {
                ConfigDecoder.decode("");
                String msg = ConfigDecoder.decode("")
                        + poolId;

                removeActivePosition(id);
                scheduleRetry(id);
            }
        }
        );
        String msg = ConfigDecoder.decode("")
                + poolId;
        adWorker.setHighEcpmConfig(item, requestStartTime, responseTime);
        addActivePosition(id);

    }

    private void loadTopPendingItems(int count) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            ConfigDecoder.decode("");
            return;
        }

        List<HighEcpmPositionConfigItem> removeList = new ArrayList<>();
        for (HighEcpmPositionConfigItem itemBean : pendingItems) {
            if (AdCacheManager.getInstance().hasCache(String.valueOf(itemBean.getAdPositionType()))) {
                removeList.add(itemBean);
            }
        }
        pendingItems.removeAll(removeList);
        if (pendingItems.isEmpty()) {
            ConfigDecoder.decode("");
            return;
        }
        int finalCount = pendingItems.size() < count ? pendingItems.size() : count;

        for (int i = 0; i < finalCount; i++) {
            if (pendingItems.isEmpty()) return;
            loadAdItem(pendingItems.get(0));
        }
    }

    private void fetchConfigsCached(final ICommonRequestListener<List<HighEcpmPositionConfigItem>> callback) {
        requestStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean[] bean = new HighEcpmPositionConfigBean[]{HighEcpmConfigCache.getCachedConfig()};

        // 12小时内有缓存配置则直接使用
        if (System.currentTimeMillis() - lastSuccessTime <= 43200000L
                && bean[0] != null) {
            responseTime = System.currentTimeMillis();
            callback.onSuccess(flattenConfigs(bean[0]));
            return;
        }

        HighEcpmConfigController.getInstance(AdCoreSdkManager.getApplication())
                .requestHighEcpmConfig(new ICommonRequestListener<HighEcpmPositionConfigBean>() {
                    @Override
                    public void onSuccess(HighEcpmPositionConfigBean response) {
                        lastSuccessTime = System.currentTimeMillis();
                        responseTime = System.currentTimeMillis();
                        callback.onSuccess(flattenConfigs(response));
                        HighEcpmConfigCache.saveConfig(response);

                    }

                    @Override
                    public void onFail(String errMsg) {
                        responseTime = System.currentTimeMillis();
                        AdErrorStatBean errInfo = new AdErrorStatBean();
                        errInfo.errorType = ConfigDecoder.decode("");
                        errInfo.errorMsg = errMsg;
                        AdStatisticsReporter.reportError(errInfo);

                        if (bean[0] != null) {
                            callback.onSuccess(flattenConfigs(bean[0]));
                        } else {
                            callback.onFail(errMsg);
                        }
                    }
                });
    }

    // 按重试次数计算延迟（毫秒），对数增长
    public static int calcRetryDelay(int retryCount) {
        double a = 34;
        double b = 0.5615468709932208;
        double c = 71.45003445257866;
        double d = -179.9974132387273;
        return (int) ((c * Math.log(b * (retryCount + a)) + d) * 1000);
    }

    public static HighEcpmPositionLoader getInstance() {
        return SingletonHolder.instance;
    }

    private void loadAdItem(HighEcpmPositionConfigItem item) {
        String positionId = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();

        if (isActivePosition(positionId)) {
            String msg = ConfigDecoder.decode("")
                    + positionId + ConfigDecoder.decode("") + poolId;
            pendingItems.remove(item);
            loadNextPending();
            return;
        }

        SceneAdRequest adRequest = new SceneAdRequest(poolId);
        AdWorker adWorker = new AdWorker(AdCoreSdkManager.getApplication(), adRequest,
                new AdWorkerParams(), new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                ConfigDecoder.decode("");
                String msg = ConfigDecoder.decode("")
                        + positionId + ConfigDecoder.decode("") + poolId;
                loadNextPending();
                removeActivePosition(positionId);
                scheduleRetry(positionId);
            }

            @Override
            public void onAdFailed(String errMsg) {
                ConfigDecoder.decode("");
                String msg = ConfigDecoder.decode("")
                        + positionId + ConfigDecoder.decode("") + poolId;
                loadNextPending();
                removeActivePosition(positionId);

                ArrayList<PositionConfigItem> adList = item.getAdConfig();
                ArrayList<PositionConfigItem> bidCfgs = item.getBidConfigs();
                boolean valid = (adList != null && !adList.isEmpty())
                        || (bidCfgs != null && !bidCfgs.isEmpty());
                if (valid) {
                    scheduleRetry(positionId);
                }

            }
        });
        String msg = ConfigDecoder.decode("")
                + positionId + ConfigDecoder.decode("") + poolId;
        adWorker.setLogTag(ConfigDecoder.decode("") + poolId);
        adWorker.setHighEcpmConfig(item, requestStartTime, responseTime);
        pendingItems.remove(item);
        addActivePosition(positionId);
    }

    private void retryLoad(String positionId, int retryCount) {
        pendingRetries.remove(positionId);

        if (AdCacheManager.getInstance().hasCache(positionId)) {
            return;
        }

        int nextRetry = retryCount + 1;
        putRetryCount(positionId, nextRetry);
        loadPositionCached(positionId);
    }

    private void scheduleRetry(String positionId) {
        if (AdCacheManager.getInstance().hasCache(positionId)) {
            return;
        }

        if (pendingRetries.contains(positionId)) {
            String msg = ConfigDecoder.decode("") + positionId + ConfigDecoder.decode("");
            return;
        }

        int currentRetry = getRetryCount(positionId);
        int delay = calcRetryDelay(currentRetry);

        String msg = ConfigDecoder.decode("")
                + positionId + ConfigDecoder.decode("") + delay;

        ThreadUtils.runInUIThreadDelayed(() -> retryLoad(positionId, currentRetry), delay);
        pendingRetries.add(positionId);
    }

    private void putRetryCount(String positionId, int count) {
        retryCounts.put(positionId, count);
    }

    private void addActivePosition(String id) {
        lock.writeLock().lock();
        try {
            activePositions.add(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void fetchConfigsNetwork(final ICommonRequestListener<List<HighEcpmPositionConfigItem>> callback) {
        requestStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean bean = HighEcpmConfigCache.getCachedConfig();
        HighEcpmConfigController.getInstance(AdCoreSdkManager.getApplication())
                .requestHighEcpmConfig(new ICommonRequestListener<HighEcpmPositionConfigBean>() {
                    @Override
                    public void onSuccess(HighEcpmPositionConfigBean response) {
                        lastSuccessTime = System.currentTimeMillis();
                        responseTime = System.currentTimeMillis();
                        callback.onSuccess(flattenConfigs(response));
                        HighEcpmConfigCache.saveConfig(response);

                    }

                    @Override
                    public void onFail(String errMsg) {
                        responseTime = System.currentTimeMillis();
                        AdErrorStatBean errInfo = new AdErrorStatBean();
                        errInfo.errorType = ConfigDecoder.decode("");
                        errInfo.errorMsg = errMsg;
                        AdStatisticsReporter.reportError(errInfo);
                        if (bean != null) {
                            String msg = ConfigDecoder.decode("");
                            ConfigDecoder.decode("");
                            callback.onSuccess(flattenConfigs(bean));
                        } else {
                            String msg = ConfigDecoder.decode("");
                            ConfigDecoder.decode("");
                            callback.onFail(errMsg);
                        }
                    }
                });
    }

    public void loadTopPositions(final int count) {
        String msg = ConfigDecoder.decode("");
        fetchConfigsCached(new ICommonRequestListener<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                pendingItems = configs;
                loadTopPendingItems(count);
            }

            @Override
            public void onFail(String msgInfo) {
                String msg = ConfigDecoder.decode("");
                msg = ConfigDecoder.decode("") + msgInfo;
            }
        });
    }

    public void loadPositionCached(final String positionId) {
        String msg = ConfigDecoder.decode("")
                + positionId;
        fetchConfigsCached(new ICommonRequestListener<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                if (configs == null || configs.isEmpty()) {
                    String msg = ConfigDecoder.decode("");
                    msg = ConfigDecoder.decode("")
                            + positionId + ConfigDecoder.decode("");
                    return;
                }

                for (HighEcpmPositionConfigItem item : configs) {
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        loadPositionItem(item);
                        return;
                    }
                }

                String msg = ConfigDecoder.decode("");
                msg = ConfigDecoder.decode("")
                        + positionId + ConfigDecoder.decode("");
            }

            @Override
            public void onFail(String msgInfo) {
                String msg = ConfigDecoder.decode("");
                msg = ConfigDecoder.decode("") + msgInfo;
            }
        });
    }

    public void loadPositionFresh(final String positionId) {
        String msg = ConfigDecoder.decode("")
                + positionId;
        fetchConfigsNetwork(new ICommonRequestListener<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                if (configs == null || configs.isEmpty()) {
                    String msg = ConfigDecoder.decode("");
                    msg = ConfigDecoder.decode("")
                            + positionId + ConfigDecoder.decode("");
                    return;
                }

                for (HighEcpmPositionConfigItem item : configs) {
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        loadPositionItem(item);
                        return;
                    }
                }
                String msg = ConfigDecoder.decode("");
                msg = ConfigDecoder.decode("")
                        + positionId + ConfigDecoder.decode("");
            }

            @Override
            public void onFail(String msgInfo) {
                String msg = ConfigDecoder.decode("");
                msg = ConfigDecoder.decode("") + msgInfo;
            }
        });
    }
}
