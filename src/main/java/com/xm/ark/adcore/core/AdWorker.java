package com.xm.ark.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.xm.ark.adcore.ad.controller.HighEcpmConfigController;
import com.xm.ark.adcore.ad.data.AdInfo;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.AdListenerWrapper;
import com.xm.ark.adcore.ad.listener.ConfigCallback;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.AdLoaderStratifyGroup;
import com.xm.ark.adcore.ad.loader.BlockedLoader;
import com.xm.ark.adcore.ad.loader.GroupParams;
import com.xm.ark.adcore.ad.loader.HighEcpmPositionLoader;
import com.xm.ark.adcore.ad.loader.StratifyGroupFactory;
import com.xm.ark.adcore.ad.loader.LoaderGroup;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.cache.ICacheOperate;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.statistics.bean.AdStatsBean;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.adcore.ad.statistics.bean.StatsPrefs;
import com.xm.ark.adcore.core.bean.CacheInfo;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.statistics.StatisticsReporter;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdStatisticsReporter;

public class AdWorker {

    @Deprecated
    public static final String LEGACY_TAG = ConfigDecoder.decode("");

    // 加载方式标记位
    private static final int FLAG_PENDING = 1;
    private static final int FLAG_PRELOAD = 2;
    private static final int FLAG_CACHE_PLACEMENT = 4;
    private static final int FLAG_PUSH_LOADER = 8;
    private static final int FLAG_SHOW_PENDING = 16;
    private static final int FLAG_PRELOAD_STRICT = 32;
    private static final int FLAG_HIGH_ECPM = 64;
    private static final int FLAG_PUSH = 128;
    private static final int FLAG_SCENE = 256;
    private static final int FLAG_BACKGROUND = 512;

    private final String adProductId;
    private final String rawAdProductId;
    private final AtomicBoolean requesting;
    private final AdStatsTracker statsTracker;
    protected String cachePoolKey;
    private Context context;
    private String logTag;
    private AdWorkerParams params;
    // vAdPosId
    private String virtualAdPosId;
    private StringBuilder logBuilder;
    private SceneAdRequest sceneRequest;
    private AdListenerWrapper adListener;
    private ICacheOperate cacheOperate;

    private boolean transferred;
    private boolean adClosed;
    private boolean released;
    private AdLoaderStratifyGroup currentStratify;
    private AdLoader pushLoader;
    private CacheInfo cacheInfo;
    private long requestStartTime;
    private int adPositionType;
    private String adPositionTypeName;

    private volatile boolean loadFailed;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private long highEcpmStartTime;
    private long finishRequestTime;
    private int loadFlags = 0;
    private List<IAdListener> listeners = new CopyOnWriteArrayList<>();

    private final AtomicBoolean destroyed = new AtomicBoolean();


    private final Map<String, StatsPrefs> positionStates = new ConcurrentHashMap<>();

    private final Handler mainHandler;

    public AdWorker(Context context, @NonNull SceneAdRequest request) {
        this(context, request, null, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams params) {
        this(context, request, params, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // mapping参数映射，有则用映射id标识广告，无用原始id标识
        if (AdConfigManager.getInstance().isProductMapped(request.getAdProductId())) {
            rawAdProductId = request.getAdProductId();
            adProductId = AdConfigManager.getInstance().mapProductId(rawAdProductId);
        } else {
            rawAdProductId = null;
            adProductId = request.getAdProductId();
        }
        this.params = params;
        setListener(listener);
        this.sceneRequest = request;
        this.logTag = ConfigDecoder.decode("") + adProductId;
        requesting = new AtomicBoolean(false);
        statsTracker = new AdStatsTracker(adProductId);

        loadFailed = false;
    }



    private void onRequestTimeout() {
        requesting.compareAndSet(true, false);
        if (!released) {
            AdWorkerRegistry.getInstance().remove(this);
        }
    }


    private static class ConfigListener implements ConfigCallback {
        private final String sessionId;
        private final AdWorker worker;

        public ConfigListener(AdWorker worker, String sessionId) {
            this.sessionId = sessionId;
            this.worker = worker;
        }

        private void failWithMessage(String msg) {
            worker.appendLog(msg);
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(msg);
            }
        }

        private void failWithAdPosName(PositionConfigBean cfgBean) {
            worker.appendLog(cfgBean.getAdPosName());
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(cfgBean.getAdPosName() + ConfigDecoder.decode(""));
            }
        }

        private void failNoFill() {
            if (worker.isCachePlacementHit()) {
                String tag = worker.logTag;
                ConfigDecoder.decode("");
                worker.reportAdRequestResult(sessionId);
            }
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(ConfigDecoder.decode("") + worker.rawAdProductId + ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode(""));
            }
        }

        @Override
        public void onConfigError(int errorCode, String msg) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }
            long requestStartTime = worker.getPositionState(sessionId).getRequestTime();
            if ((-2) == errorCode) {
                ConfigDecoder.decode("");
                String log = ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("") + errorCode + " " + msg + ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            } else {
                String log = worker.adProductId + ConfigDecoder.decode("") + errorCode + " " + msg;
            }
            long estimate = SystemClock.uptimeMillis() - requestStartTime;
            String costLog = ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("") + estimate;

            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adProductId);
            statisticsAdBean.setStartRequestTime(requestStartTime);
            if (worker.isHighEcpmMode()) {
                statisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
            } else {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }
            if (worker.isCachePlacementHit()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else if (worker.isHighEcpmMode()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            }
            statisticsAdBean.setConfigResultCode(errorCode);
            statisticsAdBean.setConfigResultMessage(msg);
            statisticsAdBean.setLoadMode(worker.getLoadMode());
            if (worker.params != null) {
                statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }
            AdStatisticsReporter.reportRequest(statisticsAdBean);

            StatisticsReporter.getInstance(worker.context).reportError(3, worker.adProductId, "", "", msg);

            ThreadUtils.runInUIThread(() -> failWithMessage(msg));
        }



        @Override
        public void onConfigLoaded(PositionConfigBean cfgBean) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            worker.virtualAdPosId = cfgBean.getVAdPosId();
            worker.adPositionType = cfgBean.getAdPositionType();
            worker.adPositionTypeName = cfgBean.getAdPositionTypeName();
            worker.statsTracker.fillPositionInfo(cfgBean, sessionId);
            if (worker.isHighEcpmMode()) {
                worker.cachePoolKey = String.valueOf(cfgBean.getAdPositionType());
            } else {
                worker.cachePoolKey = worker.getCacheKey();
            }
            if (worker.isPendingRequest()) {
                if (!TextUtils.isEmpty(worker.virtualAdPosId)) {
                    if (AdWorkerRegistry.getInstance().tryRegister(worker.virtualAdPosId, worker)) {
                        String tag = worker.logTag;
                        String log = ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("") + worker.virtualAdPosId + ConfigDecoder.decode("");
                        return;
                    }
                    String tag = worker.logTag;
                    String log = ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("") + worker.virtualAdPosId + ConfigDecoder.decode("");
                }
                AdLoader adLoader = worker.selectCachedLoader(cfgBean);
                if (adLoader != null) {
                    worker.startWithLoader(cfgBean, adLoader, sessionId);
                    return;
                }

            }

            if (worker.isPushCacheEnabled() && worker.pushLoader != null) {
                worker.loadWithLoader(cfgBean, worker.pushLoader);
                String tag = worker.logTag;
                String log = worker.adProductId + " " + worker.virtualAdPosId + ConfigDecoder.decode("");
                return;
            }

            if (worker.isPushRequest() && AdCacheManager.getNormalCache().getLoader(worker.cachePoolKey) != null) {
                String tag = worker.logTag;
                String log = worker.adProductId + " " + worker.virtualAdPosId + ConfigDecoder.decode("");
                // 直接切换为loaded
                if (worker.adListener != null) {
                    worker.adListener.onAdLoaded();
                }
                return;
            }

            int waitingTime = AdConfigManager.getInstance().getAdTypeConfig(cfgBean.getAdPositionType()).bestWaiting;
            StatsPrefs statsPrefs = worker.getPositionState(sessionId);
            long requestTime = statsPrefs.getRequestTime();
            // 配置为空不再继续请求
            if (cfgBean.isEmpty() && !TextUtils.isEmpty(cfgBean.getStgId())) {
                StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(cfgBean);
                statisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
                AdStatisticsReporter.fillStatistics(statisticsAdBean, cfgBean);
                statisticsAdBean.setSessionId(sessionId);
                statisticsAdBean.setAdPosId(worker.adProductId);
                statisticsAdBean.setStartRequestTime(requestTime);
                if (worker.isCachePlacementHit()) {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                } else if (worker.isHighEcpmMode()) {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                } else {
                    if (cfgBean.isCache()) {
                        statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                    } else {
                        statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                    }
                }
                statisticsAdBean.setUseLocalStg(cfgBean.isCache());
                if (worker.isHighEcpmMode()) {
                    statisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
                } else {
                    statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                }
                statisticsAdBean.setConfigResultCode(0);
                statisticsAdBean.setStratifyBestWaiting(waitingTime);
                statisticsAdBean.setLoadMode(worker.getLoadMode());
                if (worker.params != null) {
                    statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
                }
                AdStatisticsReporter.reportRequest(statisticsAdBean);
                // 广告位配置为空
                String tag = worker.logTag;
                String log = worker.adProductId + " " + worker.virtualAdPosId + ConfigDecoder.decode("");
                ThreadUtils.runInUIThread(() -> failWithAdPosName(cfgBean));
                return;
            }
            long currentTime = SystemClock.uptimeMillis();
            // 更新当前开始时长
            statsPrefs.setStartTime(currentTime);
            // 填充缓存统计
            StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(cfgBean);
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adProductId);
            statisticsAdBean.setStartRequestTime(currentTime);
            if (worker.isCachePlacementHit()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else if (worker.isHighEcpmMode()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else {
                if (cfgBean.isCache()) {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                } else {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                }
            }
            statisticsAdBean.setStratifyBestWaiting(waitingTime);
            statisticsAdBean.setUseLocalStg(cfgBean.isCache());
            // 取配置列表最后一项的优先级
            final ArrayList<PositionConfigBean.PositionConfigItem> items = cfgBean.getAdConfig();
            if (items != null && items.size() > 0) {
                statisticsAdBean.setPriority(String.valueOf(items.get(items.size() - 1).getPriorityS()));
            }
            statisticsAdBean.setLoadMode(worker.getLoadMode());
            if (worker.params != null) {
                statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }
            AdStatisticsReporter.fillStatistics(statisticsAdBean, cfgBean);
            statsPrefs.setBean(statisticsAdBean);

            // 广告配置请求结果
            statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(cfgBean);
            AdStatisticsReporter.fillStatistics(statisticsAdBean, cfgBean);
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
            statisticsAdBean.setAdPosId(worker.adProductId);
            statisticsAdBean.setStartRequestTime(requestTime);


            if (worker.isCachePlacementHit()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else if (worker.isHighEcpmMode()) {
                statisticsAdBean.setStgType(ConfigDecoder.decode(""));
            } else {
                if (cfgBean.isCache()) {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                } else {
                    statisticsAdBean.setStgType(ConfigDecoder.decode(""));
                }
            }
            statisticsAdBean.setUseLocalStg(cfgBean.isCache());

            if (worker.isHighEcpmMode()) {
                statisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
            } else {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }
            statisticsAdBean.setConfigResultCode(0);
            statisticsAdBean.setStratifyBestWaiting(waitingTime);
            statisticsAdBean.setLoadMode(worker.getLoadMode());
            if (worker.params != null) {
                statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }
            AdStatisticsReporter.reportRequest(statisticsAdBean);
            // 填充配置
            worker.appendLog(ConfigDecoder.decode("") + worker.rawAdProductId);
            worker.appendLog(ConfigDecoder.decode("") + worker.adProductId);
            worker.appendLog(ConfigDecoder.decode("") + cfgBean.getCpAdPosId());
            worker.appendLog(ConfigDecoder.decode("") + cfgBean.getVAdPosId());
            worker.appendLog(ConfigDecoder.decode("") + cfgBean.getAdPosName());
            worker.appendLog(ConfigDecoder.decode("") + cfgBean.getStgId());
            String tag = worker.logTag;
            String log = ConfigDecoder.decode("") + worker.rawAdProductId + ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("");
            String tag2 = worker.logTag;
            String log2 = ConfigDecoder.decode("") + worker.rawAdProductId + ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("") + cfgBean.getVAdPosId();
            // 构建加载链
            worker.buildStratifyChain(sessionId, cfgBean);

            if (worker.currentStratify == null) {
                // 未构建出加载链
                String failTag = worker.logTag;
                String failLog = ConfigDecoder.decode("") + worker.rawAdProductId + ConfigDecoder.decode("") + worker.adProductId + ConfigDecoder.decode("");
                ThreadUtils.runInUIThread(() -> failNoFill());
                return;
            }

            // 标记加载方案
            worker.reportLoadState(sessionId);


            // 开始加载
            String startTag = worker.logTag;
            String startLog = ConfigDecoder.decode("") + worker.adProductId;
            worker.released = false;
            worker.currentStratify.load();

            // 添加超时
            final int chainLength = worker.getChainLength();
            worker.mainHandler.removeCallbacksAndMessages(null);
            worker.mainHandler.postDelayed(worker::onRequestTimeout, worker.currentStratify.getTimeout() * chainLength);
        }
    }

    public AdWorkerParams getWorkerParams() {
        return params;
    }

    public static AdWorker copyWorker(AdWorker worker) {
        Context ctx = worker.context;
        if (ctx == null) {
            ctx = AdCoreSdkManager.getApplication();
        }
        if (worker.params != null) {
            worker.params.resetEventDataJsonObject();
        }
        return new AdWorker(ctx, worker.sceneRequest, worker.params);
    }

    public void setListener(IAdListener listener) {
        adListener = new AdListenerWrapper(listener, listeners) {

            private void recordShown() {
                statsTracker.recordSuccess(AdWorker.this, getCurrentLoader());
            }

            @Override
            public void onAdClosed() {
                adClosed = true;
                super.onAdClosed();
            }

            @Override
            public void onAdFailed(String msg) {
                String tag = logTag;
                String log = AdWorker.this + ConfigDecoder.decode("");

                resetRequestState();


                if (ConfigDecoder.decode("").equals(msg)) {
                    loadFailed = true;
                }
                super.onAdFailed(msg);
            }

            @Override
            public void onAdLoaded() {
                String tag = logTag;
                String log = AdWorker.this + ConfigDecoder.decode("");

                resetRequestState();
                super.onAdLoaded();
                // 已销毁时把未展示的广告放回缓存池
                if (isDestroyed()) {
                    AdLoader currentLoader = getCurrentLoader();
                    if (currentLoader != null && !currentLoader.isHasTransferShow() && !currentLoader.isCache() && currentLoader.getPriorityS() != 0) {
                        if (isHighEcpmMode()) {
                            AdCacheManager.getHighEcpmCache().putLoader(cachePoolKey, currentLoader);
                        } else {
                            AdCacheManager.getNormalCache().putLoader(cachePoolKey, currentLoader);
                        }
                    }
                }
            }

            @Override
            public void onAdShowFailed(ErrorInfo info) {
                postShowError(info);
                super.onAdShowFailed(info);
            }

            @Override
            public void onAdShowed() {
                ThreadUtils.runInUIThread(() -> recordShown());

                super.onAdShowed();
            }
        };
    }

    private void resetRequestState() {
        mainHandler.removeCallbacksAndMessages(null);
        requesting.compareAndSet(true, false);
        released = true;
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    private void runPendingResultOnUi() {
        ThreadUtils.runInUIThread(() -> notifyLoadResult());
    }

    private void postShowError(ErrorInfo info) {
        ThreadUtils.runInUIThread(() -> reportShowError(info));
    }

    private void reportShowError(ErrorInfo info) {
        statsTracker.recordError(this, getCurrentLoader(), info);
    }

    private void notifyLoadResult() {
        if (highEcpmConfigItem != null) {
            String sessionId = AdStatisticsReporter.newSessionId();
            getPositionState(sessionId).setRequestTime(highEcpmStartTime);
            if (highEcpmConfigItem.isSuccess()) {
                new ConfigListener(this, sessionId).onConfigLoaded(highEcpmConfigItem);
            } else {
                new ConfigListener(this, sessionId).onConfigError(-1, highEcpmConfigItem.errorMsg);
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed(ConfigDecoder.decode(""));
            }
        }
    }

    private void requestAd() {
        if (!AdCoreSdkManager.isInitialized()) {
            if (adListener != null) {
                adListener.onAdFailed(ConfigDecoder.decode(""));
            }
            return;
        }
        if (isDestroyed()) {
            ConfigDecoder.decode("");
            return;
        }

        boolean configReady = AdConfigManager.getInstance().isConfigReady();
        boolean globalConfigLoaded = HighEcpmConfigCache.isConfigLoaded();
        if (!configReady || globalConfigLoaded) {
            if (!configReady) {
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            } else {
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            }
            if (!AdConfigManager.getInstance().hasConfig()) {
                AdConfigManager.getInstance().fetchConfig();
            } else {
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            }
        }

        GlobalConfigBean globalConfigBean = HighEcpmConfigCache.getGlobalConfig();
        List<String> closePositionList = null;
        if (globalConfigBean != null) {
            closePositionList = globalConfigBean.closePositionList;
        }
        String closeLog = ConfigDecoder.decode("") + GlobalConfigBean.listToString(closePositionList);

        if (closePositionList != null && closePositionList.size() > 0 && closePositionList.contains(adProductId)) {
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            if (adListener != null) {
                adListener.onAdFailed(ConfigDecoder.decode(""));
            }
            return;
        }
        statsTracker.reset();
        // 高价模式在线程池中转到主线程回调配置结果
        if (isHighEcpmMode()) {
            final AdWorker worker = this;
            CommonCachedExecutors.getInstance().execute(() -> worker.runPendingResultOnUi());
            return;
        }
        requestStartTime = SystemClock.uptimeMillis();
        PositionConfigBean posCfg = HighEcpmConfigCache.getPositionConfig(adProductId);

        String sessionId = AdStatisticsReporter.newSessionId();
        if (isPendingRequest()) {
            StatisticsAdBean bean = new StatisticsAdBean();
            bean.setAdPosId(adProductId);
            bean.setSessionId(sessionId);

            AdStatisticsReporter.reportAdStart(bean);
            if (posCfg != null) {
                virtualAdPosId = posCfg.getVAdPosId();
                // 填充当前广告位类型
                adPositionType = posCfg.getAdPositionType();
                adPositionTypeName = posCfg.getAdPositionTypeName();
                statsTracker.fillPositionInfo(posCfg, sessionId);
                cachePoolKey = getCacheKey();
                if (!TextUtils.isEmpty(virtualAdPosId)) {
                    if (AdWorkerRegistry.getInstance().tryRegister(virtualAdPosId, this)) {
                        String log = adProductId + " " + virtualAdPosId + ConfigDecoder.decode("");
                        return;
                    }
                    String log = adProductId + " " + virtualAdPosId + ConfigDecoder.decode("");
                }
            }
            // 同一个worker同时只执行一次请求
            if (!requesting.compareAndSet(false, true)) {
                ConfigDecoder.decode("");
                return;
            }

            if (!isChainFinished()) {
                AdLoader adLoader = getCurrentLoader();
                if (adLoader != null && !adLoader.isHasTransferShow()) {
                    ConfigDecoder.decode("");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    return;
                }
            }

            if (posCfg != null) {
                virtualAdPosId = posCfg.getVAdPosId();
                adPositionType = posCfg.getAdPositionType();
                adPositionTypeName = posCfg.getAdPositionTypeName();
                // 先尝试从缓存中获取对应的loader
                AdLoader adLoader = selectCachedLoader(posCfg);
                if (adLoader != null) {
                    startWithLoader(posCfg, adLoader, sessionId);
                    HighEcpmConfigController.getInstance(this.context).loadPosition(rawAdProductId, adProductId, null);
                    return;
                }
            }
        }


        if (isPushCacheEnabled() && posCfg != null) {
            virtualAdPosId = posCfg.getVAdPosId();
            adPositionType = posCfg.getAdPositionType();
            adPositionTypeName = posCfg.getAdPositionTypeName();
            cachePoolKey = getCacheKey();

            if (pushLoader != null) {
                loadWithLoader(posCfg, pushLoader);
                String log = adProductId + " " + virtualAdPosId + ConfigDecoder.decode("");
            }
            return;
        }
        if (isPushRequest() && posCfg != null) {
            // 先尝试从常规缓存获取
            virtualAdPosId = posCfg.getVAdPosId();
            String localKey = getCacheKey();
            if (AdCacheManager.getNormalCache().getLoader(localKey) != null) {
                String log = adProductId + " " + virtualAdPosId + ConfigDecoder.decode("");
                // 直接切换为loaded
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                return;
            }
        }

        String log = ConfigDecoder.decode("") + adProductId + ConfigDecoder.decode("");
        getPositionState(sessionId).setRequestTime(SystemClock.uptimeMillis());
        HighEcpmConfigController.getInstance(context).loadPosition(rawAdProductId, adProductId, new ConfigListener(this, sessionId));
    }

    private void startWithLoader(PositionConfigBean cfgBean, AdLoader adLoader, String sessionId) {
        GroupParams params = new GroupParams();
        params.setAdWorker(this);
        params.setAdProductId(adProductId);
        params.setAdListener(adListener);
        params.setContext(context);
        params.setAdWorkerParams(this.params);
        params.setStgId(cfgBean.getStgId());
        params.setAdPositionType(cfgBean.getAdPositionType());
        params.setLoadOrder(adLoader.getPriorityS() == 0 ? 0 : 1);
        // 统计会话ID
        params.setSessionId(sessionId);
        AdWorker target = adLoader.getTargetWorker();
        if (target != null) {
            target.transferred = true;

            if (target.isCachePlacementHit() || target.isHighEcpmMode()) {
                if (target.isHighEcpmMode()) {
                    adLoader.getStatisticsAdBean().setAdModule(cfgBean.getModuleId());
                    adLoader.getStatisticsAdBean().setAdModuleName(cfgBean.getModuleName());
                    adLoader.getStatisticsAdBean().setAdPosName(cfgBean.getAdPosName());
                    adLoader.getStatisticsAdBean().setAdPositionType(cfgBean.getAdPositionType());
                    adLoader.getStatisticsAdBean().setAdPositionTypeName(cfgBean.getAdPositionTypeName());
                }
            } else {
                if (cfgBean.isLocalCacheConfig()) {
                    adLoader.getStatisticsAdBean().setStgType(ConfigDecoder.decode(""));
                } else {
                    adLoader.getStatisticsAdBean().setStgType(ConfigDecoder.decode(""));
                }
            }
        }
        currentStratify = BlockedLoader.createGroup(params, adLoader);

        transferred = true;

        appendLog(ConfigDecoder.decode("") + adLoader.getSource().getSourceType());
        appendLog(ConfigDecoder.decode("") + adLoader.getPriorityS());
        appendLog(ConfigDecoder.decode("") + adLoader.getWeightL());
        appendLog(ConfigDecoder.decode(""));
        appendLog(ConfigDecoder.decode("") + adLoader.getPositionId());
        statsTracker.markLoading();
        currentStratify.load();
    }

    private void loadWithLoader(PositionConfigBean cfgBean, AdLoader adLoader) {
        GroupParams params = new GroupParams();
        params.setAdWorker(this);
        params.setAdProductId(adProductId);
        params.setAdListener(adListener);
        params.setContext(context);
        params.setAdWorkerParams(this.params);
        params.setStgId(cfgBean.getStgId());
        params.setAdPositionType(cfgBean.getAdPositionType());
        params.setLoadOrder(adLoader.getPriorityS() == 0 ? 0 : 1);
        params.setSessionId(adLoader.getSessionId());
        currentStratify = BlockedLoader.createGroup(params, adLoader);
        appendLog(ConfigDecoder.decode("") + adLoader.getSource().getSourceType());
        appendLog(ConfigDecoder.decode("") + adLoader.getPriorityS());
        appendLog(ConfigDecoder.decode("") + adLoader.getWeightL());
        appendLog(ConfigDecoder.decode(""));
        appendLog(ConfigDecoder.decode("") + adLoader.getPositionId());
        currentStratify.load();
    }

    public boolean isPositionReported(String sessionId) {
        StatsPrefs statsPrefs = getPositionState(sessionId);
        return statsPrefs.isReported();
    }

    public boolean isPositionLoading(String sessionId) {
        StatsPrefs statsPrefs = getPositionState(sessionId);
        return statsPrefs.isLoading();
    }

    private void reportLoadState(String sessionId) {
        AdLoaderStratifyGroup stratify = currentStratify;
        boolean longChain = stratify instanceof LoaderGroup;
        boolean shortPolling = false;
        boolean longPolling = false;

        while (stratify != null) {
            if (stratify.getStratifyType() < 2) {
                if (!shortPolling) {
                    shortPolling = true;
                }
            } else if (!longPolling) {
                longPolling = true;
            }
            if (shortPolling && longPolling) {
                break;
            }
            stratify = stratify.getNextGroup();
        }
        String stgType;
        if (longPolling) {
            if (longChain) {
                stgType = ConfigDecoder.decode("");
            } else {
                stgType = ConfigDecoder.decode("");
            }
        } else {
            if (longChain) {
                stgType = ConfigDecoder.decode("");
            } else {
                stgType = ConfigDecoder.decode("");
            }
        }
        getPositionState(sessionId).setStgType(stgType);
    }

    public int getChainLength() {
        int count = 0;
        AdLoaderStratifyGroup stratify = currentStratify;
        if (stratify instanceof LoaderGroup) {
            stratify = ((LoaderGroup) stratify).getRootGroup();
        }
        while (stratify != null) {
            count++;
            stratify = stratify.getNextGroup();
        }
        return count;
    }

    private void buildStratifyChain(String sessionId, PositionConfigBean cfgBean) {
        if (cfgBean.getAdConfig() == null) {
            return;
        }

        if (currentStratify != null) {
            if (AdCoreSdkManager.isDebugMode()) {
                AdLoader currentLoader = getCurrentLoader();
                if (currentLoader != null && !currentLoader.isHasTransferShow() && !adClosed) {
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ToastUtils.showShort(ConfigDecoder.decode(""));
                }
            }
            adClosed = false;
            currentStratify.destroy();
        }

        // 计算配置到加载开始的时长
        long createTime = SystemClock.uptimeMillis() - requestStartTime;

        boolean preloadAds = isPreloadRequest() || isCachePlacementHit() || isPreloadStrict() || isHighEcpmMode();
        StratifyGroupFactory.WaterfallParams params = new StratifyGroupFactory.WaterfallParams();
        params.sessionId = sessionId;
        params.preLoad = preloadAds;
        params.context = context;
        params.adWorker = this;
        params.positionConfig = cfgBean;
        params.sceneAdRequest = sceneRequest;
        params.requestTimeCost = createTime;
        this.currentStratify = StratifyGroupFactory.buildWaterfall(params);
    }

    public void requestSceneAd() {
        clearFlags();
        addFlag(FLAG_SCENE);
        addFlag(FLAG_PRELOAD);
        requestAd();
    }

    public void requestSceneAdStrict() {
        clearFlags();
        addFlag(FLAG_SCENE);
        addFlag(FLAG_PRELOAD_STRICT);
        requestAd();
    }

    public void requestBackgroundAd() {
        clearFlags();
        addFlag(FLAG_BACKGROUND);
        addFlag(FLAG_PRELOAD);
        requestAd();
    }

    public void requestBackgroundAdStrict() {
        clearFlags();
        addFlag(FLAG_BACKGROUND);
        addFlag(FLAG_PRELOAD_STRICT);
        requestAd();
    }

    public void preloadAd() {
        clearFlags();
        addFlag(FLAG_PRELOAD);
        requestAd();
    }

    public void preloadAdStrict() {
        clearFlags();
        addFlag(FLAG_PRELOAD_STRICT);
        requestAd();
    }

    public void requestInitialAd() {
        String log = this + ConfigDecoder.decode("");
        clearFlags();
        addFlag(FLAG_PENDING);
        requestAd();
    }

    @Keep
    public void loadPushCacheSafe() {
        clearFlags();
        addFlag(FLAG_PRELOAD);
        addFlag(FLAG_PUSH);
        requestAd();
    }

    public void setPushLoader(AdLoader loader) {
        clearFlags();
        addFlag(FLAG_PUSH_LOADER);
        pushLoader = loader;
        requestAd();
    }

    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long highEcpmStartTime, long finishRequestTime) {
        clearFlags();
        addFlag(FLAG_HIGH_ECPM);
        this.highEcpmConfigItem = item;
        this.highEcpmStartTime = highEcpmStartTime;
        this.finishRequestTime = finishRequestTime;
        requestAd();
    }

    /**
     * 向缓存池中放入一个广告
     *
     * @param cacheKey
     * @param loader
     */
    public void putCacheLoader(String cacheKey, AdLoader loader) {
        getCacheOperate().putLoader(cacheKey, loader);
    }

    public AdLoader getCacheLoader(String key, String adPosId, int type) {
        return getCacheOperate().getLoader(key, adPosId, type);
    }

    public ICacheOperate getCacheOperate() {
        if (cacheOperate != null) {
            return cacheOperate;
        }
        if (isHighEcpmMode()) {
            cacheOperate = AdCacheManager.createHighEcpmOperate(cachePoolKey);
        } else {
            cacheOperate = AdCacheManager.createNormalOperate(cachePoolKey);
        }
        return cacheOperate;
    }

    public void updateCachePool(String key) {
        ICacheOperate operate = getCacheOperate();
        if (isHighEcpmMode()) {
            AdCacheManager.getHighEcpmCache().bindOperate(key, operate);
        } else {
            AdCacheManager.getNormalCache().bindOperate(key, operate);
        }
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        clearFlags();
        addFlag(FLAG_CACHE_PLACEMENT);
        this.cacheInfo = cacheInfo;
        requestAd();
    }

    public Double getCacheEcpm() {
        return cacheInfo == null ? null : cacheInfo.getEcpm();
    }

    public AdStatsBean getStatisticsState() {
        return statsTracker.getStatsBean();
    }

    public String getAdProductId() {
        return adProductId;
    }

    public IAdListener2 getAdListener() {
        return adListener;
    }

    public String appendLog(String msg) {
        if (!AdCoreSdkManager.isDebugMode()) {
            return ConfigDecoder.decode("");
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(msg);
        logBuilder.append("\n");
        return logBuilder.toString();
    }

    public String getLogContent() {
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        return logBuilder.toString();
    }

    public AdLoaderStratifyGroup getStratifyChain() {
        return currentStratify;
    }

    /**
     * 添加通知监听
     *
     * @param listener
     */
    void addListener(IAdListener listener) {
        listeners.add(listener);
    }

    public AdLoader getCurrentLoader() {
        if (currentStratify != null) {
            return currentStratify.pollLoader();
        }
        return null;
    }

    public AdInfo getAdInfo() {
        AdLoader adLoader = getCurrentLoader();
        if (adLoader != null) {
            return adLoader.getAdInfo();
        }
        return null;
    }

    public int getRequestNum(String sessionId) {
        StatsPrefs prefs = getPositionState(sessionId);
        return prefs.getUnitRequestNum();
    }

    public void incrementUnitRequestNum(String sessionId) {
        StatsPrefs prefs = getPositionState(sessionId);
        prefs.setUnitRequestNum(prefs.getUnitRequestNum() + 1);
    }

    public boolean isTransferred() {
        return transferred;
    }

    public void showAd(Activity activity) {
        showAd(activity, -1, null);
    }

    public void showAdWithCode(Activity activity, int errorCode) {
        showAd(activity, errorCode, null);
    }

    public void showAd(Activity activity, int adType, AdWorkerParams params) {
        if (null != params) {
            this.params = params;
        }
        ThreadUtils.runInUIThread(() -> showAdInternal(activity, adType));
    }

    private void showAdInternal(Activity activity, int errorCode) {
        if (isDestroyed()) {
            return;
        }
        if (currentStratify != null) {
            // 统计广告展示请求
            statsTracker.recordShowRequest(adProductId, currentStratify.getPositionKey());
            AdStatisticsReporter.recordAdRequest(adProductId, currentStratify.getPositionKey());
            currentStratify.showAd(activity, errorCode);
        }
    }


    public void destroyAsync() {
        ThreadUtils.runInUIThread(this::destroyInternal, false);
    }

    private void destroyInternal() {
        String log = this + ConfigDecoder.decode("");
        destroyed.set(true);
        if (adListener != null) {
            adListener.setInnerListener(null);
        }

        AdLoader adLoader = getCurrentLoader();
        if (adLoader != null) {
            if (!AdWorkerRegistry.getInstance().isRegistered(this)) {
                String notRegisteredLog = this + ConfigDecoder.decode("");
            } else if (adLoader.isHasTransferShow()) {
                String destroyLog = this + ConfigDecoder.decode("") + adLoader;
                destroyLoader(adLoader);
            }
        }
        context = null;
        params = null;
    }

    @Keep
    public boolean isReady() {
        if (currentStratify != null) {
            return currentStratify.isReady();
        }
        return false;
    }

    public boolean isChainFinished() {
        AdLoaderStratifyGroup stratify = currentStratify;
        if (stratify == null) {
            return true;
        }
        while (stratify != null) {
            if (!stratify.isFinished()) {
                return false;
            }

            stratify = stratify.getNextGroup();
        }
        return true;
    }

    public void closeAd() {
        if (adListener != null) {
            adListener.onAdClosed();
        }

        AdLoader adLoader = getCurrentLoader();
        if (adLoader != null) {
            destroyLoader(adLoader);
        }
    }

    private void destroyLoader(AdLoader adLoader) {
        if (adLoader == null) {
            return;
        }
        adLoader.getParentAdLoaderStratifyGroup();
        adLoader.destroy();
    }

    public AdLoader findBestLoader(boolean isHighEcpm) {
        String key = getCacheKey();
        String positionTypeId = getPositionTypeId();
        String typeKey = getAdPositionTypeKey();
        AdLoader highCache;
        if (isHighEcpm) {
            highCache = AdCacheManager.getHighEcpmCache().getLoader(positionTypeId);
        } else {
            highCache = null;
        }
        AdLoader adCodeShareLoader = AdCacheManager.getAdCodeShareCache().findLoader(typeKey, getAdProductId(), getVirtualAdPosId());
        AdLoader normalCache = AdCacheManager.getNormalCache().getLoader(key);
        if (highCache == null || adCodeShareLoader != null && adCodeShareLoader.getEcpm() > highCache.getEcpm()) {
            highCache = adCodeShareLoader;
        }
        if (normalCache == null || highCache != null && !(normalCache.getEcpm() > highCache.getEcpm())) {
            return highCache;
        }
        return normalCache;
    }

    public String getUnitRequestType(String sessionId) {
        StatsPrefs prefs = getPositionState(sessionId);
        return prefs.getUnitRequestType();
    }

    public void incrementFillCount(String sessionId) {
        StatsPrefs prefs = getPositionState(sessionId);
        prefs.setFillCount(prefs.getFillCount() + 1);
    }

    public long getRequestTake(String sessionId) {
        return statsTracker.getElapsedSince(sessionId);
    }

    StatsPrefs getPositionState(String sessionId) {
        StatsPrefs prefs;
        if (positionStates.containsKey(sessionId)) {
            prefs = positionStates.get(sessionId);
        } else {
            prefs = new StatsPrefs();
            prefs.setAdUnitConfig(AdConfigManager.getInstance().getAdUnitConfig(adProductId));
            positionStates.put(sessionId, prefs);
        }
        return prefs;
    }

    public void syncStatistics(String sessionId, AdLoader loader) {
        StatsPrefs prefs = getPositionState(sessionId);
        StatisticsAdBean loaderBean = loader.getStatisticsAdBean();
        StatisticsAdBean bean = prefs.getBean();
        if (bean != null) {
            bean.setCsjRequestId(loaderBean.getCsjRequestId());
            bean.setPlacementRequestId(loaderBean.getPlacementRequestId());
            bean.setSourceId(loaderBean.getSourceId());
            bean.setPlacementId(loaderBean.getPlacementId());
            bean.setAdEcpm(loaderBean.getAdEcpm());
            bean.setAdEcpmReveal(loaderBean.getTrueEcpm());
            bean.setOpenShare(loaderBean.isOpenShare());
        }
    }

    private void fillPreloadType(StatisticsAdBean bean, AdStatsBean statsBean) {
        bean.setMSessionId(statsBean.getMSessionId());
        if (isCachePlacementHit()) {
            bean.setPreloadType(3);
        } else if (isHighEcpmMode()) {
            bean.setPreloadType(4);
        } else if (!isPreloadRequest() && !isPreloadStrict()) {
            bean.setPreloadType(0);
        } else if (isSceneRequest()) {
            bean.setPreloadType(1);
        } else if (isBackgroundRequest()) {
            bean.setPreloadType(2);
        } else {
            bean.setPreloadType(0);
        }
    }

    public synchronized void reportAdRequestResult(String sessionId) {
        StatsPrefs prefs = getPositionState(sessionId);
        boolean reported = prefs.isReported();
        int fillCount = prefs.getFillCount();
        int unitRequestNum = prefs.getUnitRequestNum();
        String unitRequestType = prefs.getUnitRequestType();
        StatisticsAdBean bean = prefs.getBean();
        bean.setMSessionId(statsTracker.getStatsSession());
        if (!reported) {
            AdLoader loader = getCurrentLoader();
            long startRequestTime = bean.getStartRequestTime();
            long uptimeMillis = SystemClock.uptimeMillis();
            if (loader != null) {
                String posLog = ConfigDecoder.decode("") + adProductId;
                String loaderLog = ConfigDecoder.decode("")
                        + loader.getPositionId()
                        + ConfigDecoder.decode("")
                        + loader.getSceneAdId() + ConfigDecoder.decode("")
                        + loader.getEcpmByProperty();
                if (loader.isAdCodeSharePoolCache() && !loader.getSessionId().equals(sessionId)) {
                    ConfigDecoder.decode("");
                    String sharePosLog = ConfigDecoder.decode("") + adProductId;
                    ConfigDecoder.decode("");
                } else {
                    bean = loader.getStatisticsAdBean();
                }
                fillPreloadType(bean, getStatisticsState());
                if (isCachePlacementHit()) {
                    bean.setStgType(ConfigDecoder.decode(""));
                    bean.setCachePlacementId(cacheInfo.getPlacementId());
                    bean.setCacheSourceId(cacheInfo.getSourceId());
                    bean.setCachePlacementEcpm(cacheInfo.getEcpm());
                    bean.setCachePlacementPriority(cacheInfo.getPriority());
                    bean.setCurrentPlacementId(loader.getPositionId());
                    bean.setCurrentSourceId(loader.getSource().getSourceType());
                    bean.setCurrentPlacementEcpm(loader.getEcpm());
                    bean.setCurrentPlacementPriority(loader.getStatisticsAdBean().getPriority());
                    bean.setCacheTake(loader.getCacheTime() - cacheInfo.getCacheTime());
                } else if (isHighEcpmMode()) {
                    bean.setStgType(ConfigDecoder.decode(""));
                }
                if (loader.getTargetWorker() != null) {
                    bean.setTargetAdWorkerHashCode(loader.getTargetWorker().hashCode());
                }
                bean.setFillCount(fillCount);
                bean.setUnitRequestNum(unitRequestNum);
                bean.setUnitRequestType(unitRequestType);
                bean.setOpenShare(loader.getStatisticsAdBean().isOpenShare());
                long startTime = prefs.getStartTime();
                long take = uptimeMillis - startTime;
                if (take <= 0L) {
                    take = SystemClock.uptimeMillis() - startTime;
                }
                statsTracker.recordFillTake(take);
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                String takeLog = ConfigDecoder.decode("")
                        + bean.getPlacementId() + ConfigDecoder.decode("")
                        + take;
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                AdStatisticsReporter.reportFill(bean, startTime, uptimeMillis, take);
                prefs.setReported(true);
                if (prefs.needsFlush()) {
                    prefs.setNeedsFlush(false);
                    statsTracker.recordLoaded(currentStratify);
                }
            } else {
                fillPreloadType(bean, getStatisticsState());
                if (isCachePlacementHit()) {
                    bean.setStgType(ConfigDecoder.decode(""));
                } else if (isHighEcpmMode()) {
                    bean.setStgType(ConfigDecoder.decode(""));
                }
                bean.setTargetAdWorkerHashCode(hashCode());
                bean.setFillCount(0);
                bean.setUnitRequestNum(unitRequestNum);
                bean.setUnitRequestType(unitRequestType);
                bean.setFinishRequestTime(SystemClock.uptimeMillis());
                AdStatisticsReporter.reportFill(bean, startRequestTime, uptimeMillis, bean.getAdRequestTake());
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                String takeLog = ConfigDecoder.decode("")
                        + adProductId + ConfigDecoder.decode("")
                        + bean.getAdRequestTake();
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                statsTracker.recordFillTake(bean.getAdRequestTake());
                prefs.setReported(true);
                if (prefs.needsFlush()) {
                    prefs.setNeedsFlush(false);
                    statsTracker.recordLoaded(currentStratify);
                }
            }
        } else {
            String posLog = ConfigDecoder.decode("") + adProductId;
            ConfigDecoder.decode("");
        }
        updateCachePool(cachePoolKey);
    }

    private AdLoader selectCachedLoader(PositionConfigBean posCfg) {
        // 在三个缓存池中按ecpm取最高价广告
        String localKey = getCacheKey();
        String highKey = getPositionTypeId();
        String typeKey = getAdPositionTypeKey();
        AdLoader highLoader, adCodeShareLoader, normalLoader;
        if (posCfg.isEnableCacheHighEcpmAdPool()) {
            ConfigDecoder.decode("");
            highLoader = AdCacheManager.getHighEcpmCache().getLoader(highKey);
            if (highLoader != null) {
                String idLog = ConfigDecoder.decode("") + highLoader.getPositionId();
                String ecpmLog = ConfigDecoder.decode("") + highLoader.getEcpm();
            } else {
                ConfigDecoder.decode("");
                HighEcpmPositionLoader.getInstance().loadPositionCached(highKey);
            }
        } else {
            ConfigDecoder.decode("");
            highLoader = null;
        }

        adCodeShareLoader = AdCacheManager.getAdCodeShareCache()
                .findLoader(typeKey, getAdProductId(), getVirtualAdPosId());
        boolean hasCode = AdCacheManager.getAdCodeShareCache().hasCacheEntry(localKey, typeKey);
        if (adCodeShareLoader != null) {
            String idLog = ConfigDecoder.decode("") + adCodeShareLoader.getPositionId();
            String ecpmLog = ConfigDecoder.decode("") + adCodeShareLoader.getEcpm();
        } else {
            ConfigDecoder.decode("");
        }

        if (posCfg.isEnableCache()) {
            ConfigDecoder.decode("");
            normalLoader = AdCacheManager.getNormalCache().getLoader(localKey);
            if (normalLoader != null) {
                String idLog = ConfigDecoder.decode("") + normalLoader.getPositionId();
                String ecpmLog = ConfigDecoder.decode("") + normalLoader.getEcpm();
            } else {
                ConfigDecoder.decode("");
            }

        } else {
            ConfigDecoder.decode("");
            normalLoader = null;
        }

        AdLoader highest = pickHigherEcpm(pickHigherEcpm(highLoader, adCodeShareLoader), normalLoader);

        // 高价池与普通池都未取到且共享池无记录时，不使用缓存
        if (highLoader == null && normalLoader == null && !hasCode) {
            highest = null;
        }

        if (highest != null) {
            if (highLoader != null && highest != highLoader) {
                highLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(highLoader.getEcpm());
                double winEcpm = highest.getEcpm();
                highLoader.getStatisticsAdBean().setWinAdPoolCachePlacementEcpm(winEcpm);
            }
            String log = ConfigDecoder.decode("") + highest.getPositionId();

            if (highest.isHighEcpmPoolCache()) {
                cachePoolKey = highKey;
                return AdCacheManager.getHighEcpmCache().takeLoaderByKey(highKey);
            }
            if (highest.isAdCodeSharePoolCache()) {
                cachePoolKey = typeKey;
                return AdCacheManager.getAdCodeShareCache().takeLoader(typeKey, getAdProductId(), getVirtualAdPosId());
            }
            cachePoolKey = localKey;
            return AdCacheManager.getNormalCache().takeLoader(localKey);
        }
        return null;
    }

    public boolean isCurrentLoader(AdLoader loader) {
        if (currentStratify != null) {
            return currentStratify.isBestLoader(loader);
        } else {
            return false;
        }
    }

    @Keep
    public void trackMGet() {
        statsTracker.trackGet(getCurrentLoader());
        if (requesting.get()) {
            postShowError(new ErrorInfo(500, ConfigDecoder.decode("")));
        }
    }

    @Keep
    public void trackMPrepare() {
        statsTracker.startSession(params != null ? params.getAdScene() : null);
    }

    private AdLoader pickHigherEcpm(AdLoader first, AdLoader second) {
        if (second == null) {
            return first;
        }
        if (first == null) {
            return second;
        }
        if (first.getEcpm() >= second.getEcpm()) {
            return first;
        } else {
            return second;
        }
    }

    public String getCacheKey() {
        if (TextUtils.isEmpty(virtualAdPosId)) {
            return adProductId;
        }
        return virtualAdPosId;
    }

    public String getCachePoolKey() {
        return cachePoolKey;
    }

    /**
     * 分组通知广告所在的缓存池 key
     */
    public void notifyPositionKey(String positionKey) {
        updateCachePool(positionKey);
    }

    public String getPositionTypeId() {
        return String.valueOf(adPositionType);
    }

    public String getAdPositionTypeKey() {
        return String.valueOf(adPositionType);
    }

    public String getVirtualAdPosId() {
        return virtualAdPosId;
    }

    public Double getBidLimitEcpm() {
        if (highEcpmConfigItem == null) {
            return null;
        } else {
            return highEcpmConfigItem.bidLimitEcpm;
        }
    }

    public String getLoadMode() {
        return Integer.toBinaryString(loadFlags);
    }

    private void clearFlags() {
        loadFlags = 0;
    }

    private void addFlag(int flag) {
        loadFlags = flag | loadFlags;
    }

    private boolean hasFlag(int flag) {
        return (loadFlags & flag) == flag;
    }

    public boolean isPendingRequest() {
        return hasFlag(FLAG_PENDING);
    }

    public boolean isPreloadRequest() {
        return hasFlag(FLAG_PRELOAD);
    }

    public boolean isServerConfigured() {
        return hasFlag(FLAG_CACHE_PLACEMENT);
    }

    public boolean isCachePlacementHit() {
        return hasFlag(FLAG_CACHE_PLACEMENT);
    }

    public boolean isPushCacheEnabled() {
        return hasFlag(FLAG_PUSH_LOADER);
    }

    public boolean isPreloadStrict() {
        return hasFlag(FLAG_PRELOAD_STRICT);
    }

    public boolean isHighEcpmMode() {
        return hasFlag(FLAG_HIGH_ECPM);
    }

    public boolean isPushRequest() {
        return hasFlag(FLAG_PUSH);
    }

    public boolean isSceneRequest() {
        return hasFlag(FLAG_SCENE);
    }

    public boolean isBackgroundRequest() {
        return hasFlag(FLAG_BACKGROUND);
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    public void setShowPending() {
        addFlag(FLAG_SHOW_PENDING);
    }

    public boolean isShowPending() {
        return hasFlag(FLAG_SHOW_PENDING);
    }
}
