/*
 * Base for one ad-source loader. The constructor fills statistics from the config item; load
 * resets the result flags and calls the platform's loadAfterInit, whose outcome comes back through
 * onLoadSuccess, onLoadFailed or onShowFailed, each of which forwards to the parent stratify group
 * if one is linked. A loader can sit in a cache pool, described by cacheType, cacheTime and
 * cacheExpireTime, and be handed to a later worker; load then reports the stored success at once.
 * The most recently constructed instance is kept in a static field.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.xm.ark.adcore.ad.data.AdInfo;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.common.ad.SceneAdRequest;

import unnamed.AdStatisticsReporter;

/**
 * 一个广告源配置项的加载与展示；在所属分层广告组中组成双向链表。
 * 平台模块实现 loadAfterInit/showAd，并以 onLoadSuccess、onLoadFailed、onShowFailed 及 getAdListener 的回调告知结果。
 */
public abstract class AdLoader {

    /**
     * Overwritten by each constructor, so it holds whichever loader was built last on any thread;
     * volatile makes that write visible across threads.
     */
    private static volatile AdLoader latestLoader;

    protected final Context context;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected final IAdListener adListener;
    protected final AdWorkerParams params;
    protected final String productId;
    protected double ecpm;
    protected AdInfo adInfo;
    private final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();

    boolean mHasLoadResult;//是否已有加载结果
    boolean loadSucceed;//是否加载成功
    boolean hasCallBackADLoadORADFailed;
    String targetCSJPrimeId;
    int randomCsjSeqId;
    ErrorInfo showError;

    private AdLoader preLoader;
    private AdLoader nextLoader;
    private AdLoaderStratifyGroup parentGroup;
    private int currentIndex;
    private boolean parentHasProcess;
    private boolean hasTransferShow;
    /**
     * 0 means not in any pool; otherwise one of the AdCacheManager pool constants, as isCache and
     * the pool checks below read it.
     */
    private int cacheType;
    private int cacheQuoteCount;
    /**
     * Elapsed-realtime of the last successful load, read by AdCacheChecker when it first sees this
     * loader.
     */
    private long cacheTime;
    private int cacheExpireTime;
    private PositionConfigBean limitConfig;
    private boolean needRecordShowCount;
    private SceneAdRequest sceneAdRequest;
    private long requestConfigTimeCost;
    private AdWorker targetWorker;
    private String sessionId;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String productId) {
        this.context = context;
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.params = params;
        this.productId = productId;
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        // A null third-party ECPM becomes 0; e.g. thirdEcpm 12.5 gives 12.5, null gives 0.
        this.ecpm = thirdEcpm != null ? thirdEcpm : 0;
        statisticsAdBean.setAdPosId(productId);
        statisticsAdBean.setPlacementId(positionConfigItem.getAdId());
        statisticsAdBean.setSourceId(source.getSourceType());
        statisticsAdBean.setPriority(String.valueOf(positionConfigItem.getPriorityS()));
        statisticsAdBean.setAdEcpm(ecpm);
        latestLoader = this;
    }

    /**
     * 最近创建的 loader
     */
    public static AdLoader getLatestLoader() {
        return latestLoader;
    }

    /**
     * 加载广告；已加载且未展示（如取自缓存池）时直接告知所属分组
     */
    public void load() {
        // A loader that already loaded and was never shown, e.g. one taken from a cache pool,
        // skips loading: it reports success to its current group at once and keeps its old result
        // flags.
        if (loadSucceed && !hasTransferShow) {
            if (parentGroup != null) {
                parentGroup.postLoadSuccess(this);
            }
            return;
        }
        // Clearing these flags before loadAfterInit lets a reloaded loader report a fresh result
        // to its group.
        mHasLoadResult = false;
        parentHasProcess = false;
        hasCallBackADLoadORADFailed = false;
        // uptimeMillis here and in the result callbacks, so the recorded load time excludes deep
        // sleep.
        statisticsAdBean.setStartRequestTime(SystemClock.uptimeMillis());
        // Counted against the worker session only when a worker has been attached via
        // setTargetWorker.
        if (targetWorker != null) {
            targetWorker.incrementUnitRequestNum(sessionId);
        }
        loadAfterInit();
    }

    protected abstract void loadAfterInit();

    protected abstract void showAd(Activity activity);

    protected void onLoadSuccess() {
        mHasLoadResult = true;
        loadSucceed = true;
        // Cache age starts at success on the elapsed-realtime clock, which keeps counting during
        // sleep.
        cacheTime = SystemClock.elapsedRealtime();
        statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
        // Records ecpm as it stands at success, as both value and revealed value, taking in any
        // change made since construction.
        statisticsAdBean.setAdEcpm(ecpm);
        statisticsAdBean.setAdEcpmReveal(ecpm);
        if (targetWorker != null) {
            targetWorker.incrementFillCount(sessionId);
        }
        if (parentGroup != null) {
            parentGroup.postLoadSuccess(this);
        }
    }

    protected void onLoadFailed(int code, String msg) {
        // loadSucceed is cleared too, so a later load call goes through loadAfterInit again.
        mHasLoadResult = true;
        loadSucceed = false;
        statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
        AdStatisticsReporter.reportLoaderError(statisticsAdBean, code, msg);
        if (parentGroup != null) {
            parentGroup.postLoadFailure(this);
        }
    }

    protected void onShowFailed(int code, String msg) {
        // Stored before notifying the group, so the error is already set when postAdFailure runs.
        showError = new ErrorInfo(code, msg);
        if (parentGroup != null) {
            parentGroup.postAdFailure(this);
        }
    }

    /**
     * 展示回调：优先交给当前所属分组的回调（取自缓存池的广告属于新的 worker）
     */
    protected IAdListener getAdListener() {
        // Read into a local once, so a concurrent disconnect cannot null the group between the
        // check and the use.
        AdLoaderStratifyGroup group = parentGroup;
        if (group != null && group.adListener != null) {
            return group.adListener;
        }
        return adListener;
    }

    /**
     * 展示广告
     */
    public void show(Activity activity) {
        // Marked before showing, so even a failed show stops load from reusing this loader's
        // stored result.
        hasTransferShow = true;
        if (needRecordShowCount) {
            ShowCountStore.getInstance().addShowCount(positionConfigItem.getRecordShowCountKey());
        }
        showAd(activity);
    }

    public void destroy() {
        // A loader in a group is released through that group; one without a group only clears its
        // links.
        if (parentGroup != null) {
            parentGroup.releaseLoader(this);
        } else {
            disconnect();
        }
        adInfo = null;
    }

    /**
     * 断开与链表及所属分组的关联
     */
    public void disconnect() {
        // Clears only this loader's pointers; neighbours still point to it unless the caller
        // relinks them.
        preLoader = null;
        nextLoader = null;
        parentGroup = null;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoaderStratifyGroup getParentAdLoaderStratifyGroup() {
        return parentGroup;
    }

    public void setParentAdLoaderStratifyGroup(AdLoaderStratifyGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }

    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmByProperty() {
        // Plain Double text, e.g. 12.5 gives "12.5" and 0 gives "0.0".
        return String.valueOf(ecpm);
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public long getWeightL() {
        return positionConfigItem.weight;
    }

    public String getPositionId() {
        return positionConfigItem.getAdId();
    }

    public int getPositionType() {
        // A limit config's position type wins over the item's own; e.g. limit type 3 and item type
        // 1 give 3.
        return limitConfig != null ? limitConfig.getAdPositionType() : positionConfigItem.getAdPositionType();
    }

    public String getSceneAdId() {
        return productId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AdSource getSource() {
        return source;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    /**
     * Attaching a worker also sets the session id used for its request and fill counters.
     */
    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        this.sessionId = sessionId;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    /**
     * 所在的缓存池，见 AdCacheManager.POOL_*
     */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public boolean isCache() {
        return cacheType != 0;
    }

    public boolean isHighEcpmPoolCache() {
        return cacheType == AdCacheManager.POOL_HIGH_ECPM;
    }

    public boolean isAdCodeSharePoolCache() {
        return cacheType == AdCacheManager.POOL_AD_CODE_SHARE;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }
}
