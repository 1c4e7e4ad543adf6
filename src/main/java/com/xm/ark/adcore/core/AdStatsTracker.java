package com.xm.ark.adcore.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.LoaderGroup;
import com.xm.ark.adcore.ad.loader.BlockedLoader;
import com.xm.ark.adcore.ad.loader.AdLoaderStratifyGroup;
import com.xm.ark.adcore.ad.statistics.bean.AdStatsBean;
import com.xm.ark.adcore.ad.statistics.bean.StatsPrefs;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.utils.SceneUtil;
import com.obraren.step_obraren.ConfigDecoder;

import unnamed.AdStatisticsReporter;

class AdStatsTracker {
    private final String sceneKey;
    private final AdStatsBean statsBean;
    private Long startUptime;

    AdStatsTracker(String sceneKey) {
        this.sceneKey = sceneKey;
        this.statsBean = new AdStatsBean();
        statsBean.setAdPosId(sceneKey);
    }




    private AdLoaderStratifyGroup unwrapGroup(AdLoaderStratifyGroup group) {
        if (group.getPriority() == 0 && group instanceof LoaderGroup) {
            LoaderGroup loaderGroup = (LoaderGroup) group;
            return loaderGroup.getInnerGroup();
        }
        return group;
    }

    private void reportStats(AdLoaderStratifyGroup group) {
        statsBean.setLoadedPosition(findLoaderPosition(group));
        AdStatisticsReporter.reportResult(statsBean);
    }

    private void finishReport(AdWorker worker) {
        // A 500 result that comes before its request's fill report is held back and sent after it
        boolean shouldReport = true;
        if (statsBean.getStatusCode() == 500) {
            String requestId = statsBean.getRequestId();
            if (!TextUtils.isEmpty(requestId)) {
                StatsPrefs prefs = worker.getPositionState(requestId);
                if (!prefs.isReported()) {
                    prefs.setNeedsFlush(true);
                    shouldReport = false;
                }
            }
        }
        statsBean.setLoaderIndex(findLoaderIndex(worker.getStratifyChain()));
        if (shouldReport) {
            reportStats(worker.getStratifyChain());
        } else {
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
        }
    }




    private int findLoaderIndex(AdLoaderStratifyGroup group) {
        ConfigDecoder.decode("");
        if (group == null) {
            ConfigDecoder.decode("");
            return -1;
        }
        group = unwrapGroup(group);
        if (group == null) {
            ConfigDecoder.decode("");
            return -2;
        }

        int lastPriorityLoader = -1;
        while (true) {
            String logMsg = ConfigDecoder.decode("") + group.getPriority();

            if (group.isRequesting()) {
                String msg = ConfigDecoder.decode("") + group.getPriority();
                return lastPriorityLoader;
            }

            if (!group.isSkipped()) {
                if (group.isAllFailed()) {
                    group = group.getNextGroup();
                } else {
                    lastPriorityLoader = group.getPriority();
                    String msg = ConfigDecoder.decode("") + lastPriorityLoader;
                    return lastPriorityLoader;
                }
            } else {
                group = group.getNextGroup();
            }

            if (group == null) {
                return lastPriorityLoader;
            }
        }
    }

    void reset() {
        statsBean.setStartTime(0L);
        startUptime = null;
    }


    int findLoaderPosition(AdLoaderStratifyGroup group) {
        ConfigDecoder.decode("");
        if (group == null) {
            ConfigDecoder.decode("");
            return -1;
        }
        group = unwrapGroup(group);
        if (group == null) {
            ConfigDecoder.decode("");
            return -2;
        }
        if (group instanceof BlockedLoader) {
            ConfigDecoder.decode("");
            return -1;
        }

        int lastPriorityLoader = -1;
        while (true) {
            String logMsg = ConfigDecoder.decode("") + group.getPriority();

            if (group.hasAvailableAd()) {
                lastPriorityLoader = group.getPriority();
                String msg = ConfigDecoder.decode("") + lastPriorityLoader;
                return lastPriorityLoader;
            }

            boolean noNextLoader = group.getNextGroup() == null;
            boolean isLoading = group.isLoading();

            if (noNextLoader && isLoading) {
                ConfigDecoder.decode("");
                return -1;
            }

            if (!group.isRequesting()) {
                group = group.getNextGroup();
            } else {
                lastPriorityLoader = group.getPriority();
                String msg = ConfigDecoder.decode("") + lastPriorityLoader;
                return lastPriorityLoader;
            }

            if (group == null) {
                return lastPriorityLoader;
            }
        }
    }

    String getStatsSession() {
        return statsBean.getSessionId();
    }

    void startSession(String fissionPodId) {
        statsBean.setSessionStartTime(SystemClock.uptimeMillis());
        if (!TextUtils.isEmpty(fissionPodId)) {
            statsBean.setFissionPodId(fissionPodId);
        }
        statsBean.setLoadState(-1);
        statsBean.setSessionId(SceneUtil.newSessionId());
        statsBean.setResultTime(null);
        statsBean.setFirstLoadEndTime(null);
        AdStatisticsReporter.reportStart(statsBean);
    }

    void logTiming(String phase, String detail) {
        if (startUptime == null) {
            long now = SystemClock.uptimeMillis();
            String msg = ConfigDecoder.decode("") + phase + ConfigDecoder.decode("") + detail + ConfigDecoder.decode("") + now;
            startUptime = now;
        } else {
            long now = SystemClock.uptimeMillis();
            String msg = ConfigDecoder.decode("") + phase + ConfigDecoder.decode("") + detail + ConfigDecoder.decode("") + now + ConfigDecoder.decode("") + startUptime;
        }
    }

    void recordLoaded(AdLoaderStratifyGroup group) {
        ConfigDecoder.decode("");
        ConfigDecoder.decode("");
        reportStats(group);
    }

    void recordError(AdWorker worker, AdLoader loader, ErrorInfo error) {
        if (statsBean.getSessionId() != null) {
            if (loader != null) {
                statsBean.setAdEcpm(loader.getStatisticsAdBean().getAdEcpm());
                statsBean.setAdEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
            }
            statsBean.setSuccess(false);
            statsBean.setErrorCode(error.getCode());
            statsBean.setErrorMessage(error.getMessage());
            finishReport(worker);
        }
    }

    void fillPositionInfo(PositionConfigBean config, String authCode) {
        statsBean.setAdPosId(sceneKey);
        statsBean.setAdPosName(config.getAdPosName());
        statsBean.setAdPositionType(config.getAdPositionType());
        statsBean.setAdPositionTypeName(config.getAdPositionTypeName());
        statsBean.setVAdPosId(config.getVAdPosId());
        statsBean.setVadPosName(config.getVadPosName());
        statsBean.setStgId(config.getStgId());
        statsBean.setStgName(config.getStgName());
        statsBean.setCrowdId(config.getCrowdId());
        statsBean.setAuthCode(authCode);

        PositionConfigBean.PositionConfigItem lastItem;
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            lastItem = config.getAdConfig().get(config.getAdConfig().size() - 1);
        } else {
            lastItem = null;
        }
        int priority = lastItem != null ? lastItem.getPriorityS() : 0;
        statsBean.setPriorityS(priority);
    }

    void setStartTime(long startTime) {
        statsBean.setStartTime(startTime);
    }

    long getElapsedSince(String phase) {
        long endTime = startUptime != null ? startUptime : SystemClock.uptimeMillis();
        String msg = ConfigDecoder.decode("") + sceneKey + ConfigDecoder.decode("") + phase + ConfigDecoder.decode("") + endTime;
        return endTime;
    }

    void recordLoadEnd(AdLoader loader) {
        long now = SystemClock.uptimeMillis();
        statsBean.setLoadEndTime(now);

        if (statsBean.getFirstLoadEndTime() == null) {
            statsBean.setFirstLoadEndTime(now);
        }

        long sessionTime = statsBean.getLoadEndTime() - statsBean.getSessionStartTime();
        long elapsed = statsBean.getLoadCost();
        String msg2 = ConfigDecoder.decode("") + sessionTime + ConfigDecoder.decode("") + elapsed;

        if (loader != null) {
            statsBean.setFilled(true);
            statsBean.setAdEcpm(loader.getStatisticsAdBean().getAdEcpm());
            statsBean.setAdEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
        } else {
            statsBean.setFilled(false);
        }

        if (statsBean.getResultTime() == null) {
            statsBean.setResultTime(statsBean.getLastLoadTime());
        }

        AdStatisticsReporter.reportLoadEnd(statsBean);
    }


    void recordSuccess(AdWorker worker, AdLoader loader) {
        if (statsBean.getSessionId() != null) {
            if (loader != null) {
                statsBean.setAdEcpm(loader.getStatisticsAdBean().getAdEcpm());
                statsBean.setAdEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
            }
            statsBean.setSuccess(true);
            statsBean.setResultType(0);
            statsBean.setResponseCode(200);
            statsBean.setErrorMessage("");
            finishReport(worker);
        }
    }

    AdStatsBean getStatsBean() {
        return statsBean;
    }

    /**
     * 记录一次展示请求的开始时间
     */
    void recordShowRequest(String adProductId, String positionKey) {
        statsBean.setStartTime(SystemClock.uptimeMillis());
        logTiming(adProductId, positionKey);
    }

    /**
     * 记录本次填充的耗时
     */
    void recordFillTake(long take) {
        statsBean.setLoadCost(take);
    }

    /**
     * 外部取用广告时记录加载结束
     */
    void trackGet(AdLoader loader) {
        recordLoadEnd(loader);
    }

    void markLoading() {
        statsBean.setLoadState(1);
    }
}
