package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AdStatisticsReporter;

/**
 * 分层加载，及分层渲染--核心类
 */
public abstract class AdLoaderStratifyGroup {
    /* 加载参数--构造时传递,终身不可改变 */
    protected final AdWorker adWorker;
    protected final String cachePoolKey;//缓存池的key
    protected final Context context;  //上下文context
    protected final AdWorkerParams workerParams;
    protected final String groupId;
    protected final int stratifyType;
    private final int loaderLimit;
    @Nullable
    protected IAdListener2 adListener;//广告展示的回调

    protected boolean stopped;
    protected boolean allowTransfer;
    protected boolean hasTransferred;//是否已换成缓存池中的广告
    protected boolean isReady;
    protected String positionKey;
    protected boolean isLoading;//是否在加载中
    protected long startTime;
    protected boolean hasFinished;//是否完成加载结束了
    public String groupKey;
    public String logTag;//日志标签
    protected AdLoaderStratifyGroup parentGroup;//父级分层广告组
    protected List<AdLoader> loaderList;
    protected AdLoader firstLoader;//链表头部的广告
    protected AdLoader lastLoader;//链表尾部的广告
    protected StringBuffer logBuffer; // 调试日志
    protected final int priority;//0 为竞价分组，其余为配置项的优先级
    protected final String sessionId;
    protected final int stratifyBestWaiting;
    protected AdLoaderStratifyGroup nextGroup;//下一层分组
    protected int loadTimeOut;//单层超时时长，秒
    protected boolean requesting;//本层是否在请求中
    protected boolean skipped;//本层没有loader，已跳过
    protected AdLoader shownLoader;//最近一次展示的loader

    public AdLoaderStratifyGroup(GroupParams params) {
        adWorker = params.getAdWorker();
        positionKey = params.getPositionKey();
        stratifyType = params.getStratifyType();
        groupId = params.getGroupId();
        cachePoolKey = adWorker.getCachePoolKey();
        adListener = params.getAdListener();
        workerParams = params.getWorkerParams();
        context = params.getContext();
        loaderLimit = params.getLoaderLimit();
        isLoading = false;
        groupKey = adWorker.getLogTag() + ConfigDecoder.decode("");
        loaderList = new ArrayList<>();
        allowTransfer = AdConfigManager.getInstance().isAllowTransfer();
        logBuffer = new StringBuffer();
        priority = params.getPriority();
        sessionId = params.getSessionId();
        stratifyBestWaiting = AdConfigManager.getInstance().getAdTypeConfig(params.getAdPositionType()).bestWaiting;
    }

    /**
     * 判断加载结束
     *
     * @return boolean true：加载结束
     */
    public boolean isFinished() {
        return hasFinished;
    }

    protected void notifyShowFailed(ErrorInfo err) {
        IAdListener2 listener = adListener;
        if (listener == null) {

            return;
        }
        listener.onAdShowFailed(err);
    }

    /**
     * 判断广告缓存池里是否有更好的广告，有则替换当前的loader
     *
     * @return true：已替换为缓存池中的广告
     */
    protected boolean tryUpgradeLoader(AdLoader currentLoader) {
        if (adWorker == null) {
            return false;
        }
        if (!adWorker.isPendingRequest()) {
            String log = logTag + ConfigDecoder.decode("");
            return false;
        }

        AdLoader cachedLoader = AdCacheManager.getInstance().findCachedLoader(
                adWorker.getAdPositionTypeKey(),
                adWorker.getAdProductId(),
                adWorker.getVirtualAdPosId()
        );

        if (cachedLoader == null) {
            String log = logTag + ConfigDecoder.decode("");
            return false;
        }

        AdWorker targetWorker = cachedLoader.getTargetWorker();
        if (targetWorker == adWorker) {
            String log = logTag + ConfigDecoder.decode("");
            return false;
        }
        String log = logTag + ConfigDecoder.decode("");
        if (currentLoader == null) {
            // 当前没有loader时，直接使用缓存池中的广告
            AdLoader fallbackLoader = AdCacheManager.getInstance()
                    .findFallbackLoader(
                            adWorker.getAdPositionTypeKey(),
                            adWorker.getAdProductId(),
                            adWorker.getVirtualAdPosId()
                    );
            if (fallbackLoader != null) {
                String upgradeLog = logTag + ConfigDecoder.decode("");
                logBuffer.append(ConfigDecoder.decode(""));
                resetLoaders(fallbackLoader);
                hasTransferred = true;
                return true;
            }
        }else {
            if (currentLoader.getEcpm() < cachedLoader.getEcpm()) {
                String upgradeLog = logTag + ConfigDecoder.decode("");
                AdLoader fallbackLoader = AdCacheManager.getInstance()
                        .findFallbackLoader(
                                adWorker.getAdPositionTypeKey(),
                                adWorker.getAdProductId(),
                                adWorker.getVirtualAdPosId()
                        );
                if (fallbackLoader != null) {
                    // 缓存池中的广告ecpm更高，把当前loader放回缓存池
                    logBuffer.append(ConfigDecoder.decode(""));

                    releaseLoader(currentLoader);
                    putLoader(cachePoolKey, currentLoader);
                    if (currentLoader.getTargetWorker() != null) {
                        currentLoader.getTargetWorker().syncStatistics(currentLoader.getSessionId(), currentLoader);
                    }

                    logBuffer.append(ConfigDecoder.decode(""));

                    resetLoaders(fallbackLoader);
                    hasTransferred = true;
                    return true;

                }
            }

        }

        return false;
    }

    protected AdLoader createLoaderFor(String poolKey,int type) {
        return adWorker.getCacheLoader(poolKey,positionKey,type);
    }

    /**
     * 设置父级分层广告组，类型必须与当前组一致
     *
     * @param parentGroup
     */
    public void setParentGroup(AdLoaderStratifyGroup parentGroup) {

        if (parentGroup.getClass() != this.getClass()) {
            throw new IllegalArgumentException(ConfigDecoder.decode(""));
        }
        this.parentGroup = parentGroup;
    }

    public AdLoaderStratifyGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * 清除回调，并同样清除父级分层广告组的回调
     */
    public void clearListener() {
        adListener = null;
        AdLoaderStratifyGroup parent = this.parentGroup;
        if (parent != null) {
            parent.clearListener();
        }
    }

    /**
     * 把loader从所在的链表中移除
     *
     * @param disconnect true 是否需要断开loader
     */
    public void detachLoader(AdLoader loader, boolean disconnect) {
        logBuffer.append(ConfigDecoder.decode("")).append(loader.getPositionId())
                .append(ConfigDecoder.decode("")).append(loader.getWeightL())
                .append(ConfigDecoder.decode(""));
        removeLoaderFromChain(loader, disconnect);
    }

    /**
     * 清空链表
     *
     * @param release 是否需要销毁头部的loader
     */
    public void destroyLoaders(boolean release) {
        if (firstLoader == null) {
            return;
        }
        if (release) {
            firstLoader.destroy();
        }
        firstLoader = null;
    }

    /**
     * 顶层的分层广告组在链表中所有loader都处理完后，加载下一个广告
     */
    protected void checkAndLoad() {
        if (parentGroup == null && isChainProcessed()) {
            String log = logTag + ConfigDecoder.decode("");
            loadNext();
        }
    }

    /**
     * 判断链表中所有loader是否都已处理；链表出现环时断开并上报
     *
     * @return boolean true：所有loader都已处理，false：其中的一个loader还没有处理
     */
    public boolean isChainProcessed() {
        Set<AdLoader> visited = new HashSet<>();
        AdLoader current =  firstLoader;
        while (current != null) {
            if (!current.isParentHasProcess()) {
                return false;
            }
            if (visited.contains(current)) {
                logBuffer.append(ConfigDecoder.decode(""));
              appendLoaderRange(firstLoader,current);
                logBuffer.append(ConfigDecoder.decode(""));
                AdLoader cycleLoader = current.getPreLoader();
                if (cycleLoader != null) {
                    cycleLoader.setNextLoader(null);
                }
                AdStatisticsReporter.report(1, logBuffer.toString());
                return true;

            }
            visited.add(current);
            current  = current.getNextLoader();
        }
        return true;
    }

    private void  appendLoaderRange(AdLoader first,AdLoader second){
        for (AdLoader l = first; l != null; l = l.getNextLoader()) {
            logBuffer.append(l.getPositionId());
            logBuffer.append(ConfigDecoder.decode(""));
            if (l == second) {
                break;
            }
        }
    }


    /**
     * 用指定的loader重置链表，使其成为链表中唯一的loader
     *
     * @param loader 新的链表头部
     */
    protected void resetLoaders(AdLoader loader) {
        logBuffer.append(ConfigDecoder.decode(""));
        firstLoader = loader;
        lastLoader = loader;
        if (loader.getParentAdLoaderStratifyGroup() != this) {
            logBuffer.append(ConfigDecoder.decode(""));
            releaseLoader(loader);
            firstLoader = loader;
            lastLoader = loader;
            loader.setParentAdLoaderStratifyGroup(this);
        }
    }

    /**
     * 把loader放入指定key的缓存池
     *
     * @param loader
     */
    public void putLoader(String poolKey, AdLoader loader) {
        adWorker.putCacheLoader(poolKey, loader);
    }

    public void releaseLoader(AdLoader loader) {
        detachLoader(loader, true);
    }

    /**
     * 从所在的链表中移除loader
     *
     * @param disconnect true 是否需要断开loader
     */
    private void removeLoaderFromChain(AdLoader loader, boolean disconnect) {
        if (loader == null) {
            return;
        }
        AdLoaderStratifyGroup parentGroup = loader.getParentAdLoaderStratifyGroup();
        if (parentGroup == this) {
            AdLoader find = firstLoader;
            if (loader != find) {
                while (find != null) {
                    if (find == loader) {
                        break;
                    }
                    find = find.getNextLoader();
                }
                if (find == firstLoader) {
                    find = null;
                }
            }
            if (find != null) {
                if (find == firstLoader) {
                    firstLoader = find.getNextLoader();
                } else {
                    if (find == lastLoader) {
                        lastLoader = find.getPreLoader();
                        if (find.getPreLoader() != null) {
                            find.getPreLoader().setNextLoader(null);
                        }
                    } else {
                        if (find.getPreLoader() != null) {
                            find.getPreLoader().setNextLoader(find.getNextLoader());
                        }
                        if (find.getNextLoader() != null) {
                            find.getNextLoader().setPreLoader(find.getPreLoader());
                        }
                    }
                }
                find.setPreLoader(null);
                find.setNextLoader(null);
            }
            if (disconnect) {
                loader.disconnect();
            }
        } else {
            if (parentGroup != null) {
                parentGroup.removeLoaderFromChain(loader, disconnect);
            } else {
                if (loader.getPreLoader() != null || loader.getNextLoader() != null) {
                    logBuffer.append(ConfigDecoder.decode(""));
                    logBuffer.append(ConfigDecoder.decode(""));
                }
            }
        }
    }


    /**
     * 把loader插入到链表头部
     *
     * @param loader
     */
    public void insertLoader(AdLoader loader) {
        logBuffer.append(ConfigDecoder.decode("")).append(loader.getPositionId()).append(ConfigDecoder.decode("")).append(loader.getWeightL()).append(ConfigDecoder.decode(""));
        if (loader == firstLoader) {
            return;
        }
        logBuffer.append(ConfigDecoder.decode(""));
        detachLoader(loader, false);
        if (firstLoader != null) {
            firstLoader.setPreLoader(loader);
            loader.setNextLoader(firstLoader);
            if (firstLoader.getNextLoader() == null) {
                lastLoader = firstLoader;
            }
        } else {
            loader.setPreLoader(null);
            loader.setNextLoader(null);
            lastLoader = loader;
        }
        firstLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(indexOfLoader(loader));
    }

    protected int indexOfLoader(AdLoader loader) {
        AdLoader next = firstLoader;
        //loader在group中的位置
        if (next == null) {
            return -1;
        }
        int index = 0;
        while (next != null) {
            if (next == loader) {
                break;
            }
            next = next.getNextLoader();
            index++;
        }
        return index;
    }

    protected boolean isChainEmpty() {
        return firstLoader == null;
    }

    /**
     * 链表中的loader个数
     */
    public int getLoaderCount() {
        AdLoader current = firstLoader;
        int count = 0;
        while (current != null) {
            current = current.getNextLoader();
            count++;
        }
        return count;
    }

    /**
     * 链表中所有loader都有结果且都没有加载成功
     */
    public boolean isAllFailed() {
        for (AdLoader current = firstLoader; current != null; current = current.getNextLoader()) {
            if (!current.mHasLoadResult) {
                return false;
            }
            if (current.loadSucceed) {
                return false;
            }
        }
        return true;
    }

    /**
     * 排在指定loader前面、权重不高于它的loader是否都已有结果且都没有加载成功
     */
    protected boolean isPreviousAllFailed(AdLoader loader) {
        AdLoader current = firstLoader;
        while (current != loader) {
            if (!current.mHasLoadResult) {
                return false;
            }
            if (current.loadSucceed) {
                return false;
            }
            current = current.getNextLoader();
            if (current == null || current.getWeightL() > loader.getWeightL()) {
                break;
            }
        }
        return true;
    }

    /**
     * 添加一个loader到链表尾部
     *
     * @param loader
     */
    public void addLoader(AdLoader loader) {
        logBuffer.append(ConfigDecoder.decode("")).append(loader.getPositionId()).append(ConfigDecoder.decode("")).append(loader.getWeightL()).append(ConfigDecoder.decode(""));
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            lastLoader.setNextLoader(loader);
            loader.setPreLoader(lastLoader);
        }
        lastLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(indexOfLoader(loader));
    }

    /**
     * 依次比较两个广告的ecpm、优先级和权重
     *
     * @param first
     * @param second
     * @return 1：first更高，-1：second更高或相同，0：都为null
     */
    protected int compareLoaders(AdLoader first, AdLoader second) {

        if (first == null || second == null) {
            if (first == null && second == null) {
                return 0;
            } else if (first != null && second == null) {
                return 1;
            } else if (first == null && second != null) {
                return -1;
            }
        }

        if (first.getEcpm() != second.getEcpm()) {
            return first.getEcpm() > second.getEcpm() ? 1 : -1;
        }

        if (first.getPriorityS() != second.getPriorityS()) {
            return first.getPriorityS() > second.getPriorityS() ? 1 : -1;
        }

        return first.getWeightL() > second.getWeightL() ? 1 : -1;
    }

    /**
     * 在主线程处理广告失败
     *
     * @param loader
     */
    protected void postAdFailure(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> {
            handleAdFailed(loader);
        }, false);
    }

    private void handleAdFailed(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        onShowFailedCallback(loader);
    }

    protected abstract void onShowFailedCallback(AdLoader loader);

    protected void postLoadFailure(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> {
            handleLoadFailed(loader);
        }, false);
    }

    private void handleLoadFailed(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        onLoadFailedCallback(loader);
    }

    /**
     * 判断loader是否为当前最优的loader
     *
     * @param adLoader
     * @return
     */
    public boolean isBestLoader(AdLoader adLoader) {
        AdLoader best = getLoader(false);
        if (best == null) {
            return false;
        }
        return best == adLoader;
    }

    public AdLoader pollLoader() {
        return getLoader(true);
    }

    protected AdLoader findBestLoader(List<AdLoader> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        AdLoader best = null;
        for (AdLoader loader : list) {
            if (loader.isHasTransferShow()) {
                continue;
            }
            if (!loader.loadSucceed) {
                continue;
            }

            if (best == null) {
                best = loader;
            } else {
                if (best.getEcpm() < loader.getEcpm()) {
                    best = loader;
                } else if (best.getEcpm() == loader.getEcpm()) {
                    if (best.getPriorityS() < loader.getPriorityS()) {
                        best = loader;
                    } else if (best.getPriorityS() == loader.getPriorityS()) {
                        if (best.getWeightL() < loader.getWeightL()) {
                            best = loader;
                        }
                    }
                }
            }

        }
        return best;
    }

    protected AdLoader selectLoader(AdLoader loader, boolean fromCallback) {
        return AdCacheSelector.selectBestLoader(groupId, adWorker, loader, fromCallback);
    }

    protected AdLoader[] selectLoaders(AdLoader loader, boolean fromCallback) {
        return AdCacheSelector.selectBestLoaders(groupId, adWorker, loader, fromCallback, false);
    }

    protected AdLoader getWorkerLoader(boolean isHighEcpm) {
        return adWorker.findBestLoader(isHighEcpm);
    }

    protected void notifyWorker(AdLoader loader) {
        getAdWorker().notifyPositionKey(positionKey);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isTransferred() {
        return hasTransferred;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStratifyType() {
        return stratifyType;
    }

    public AdWorker getAdWorker() {
        return adWorker;
    }

    /**
     * 开始加载本层：链表中的loader同时加载，都有结果或超时后由 loadNext 决定结果
     */
    public void load() {
        isLoading = true;
        requesting = true;
        hasFinished = false;
        startTime = SystemClock.uptimeMillis();
        List<AdLoader> loaders = getChainLoaders();
        skipped = loaders.isEmpty();
        if (skipped) {
            loadNext();
            return;
        }
        for (AdLoader loader : loaders) {
            loader.load();
        }
        if (loadTimeOut > 0) {
            ThreadUtils.runInUIThreadDelayed(() -> {
                if (isLoading && !hasFinished) {
                    loadNext();
                }
            }, getTimeout());
        }
    }

    /**
     * 在主线程处理loader加载成功
     */
    protected void postLoadSuccess(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> {
            loader.markParentHasProcess();
            checkAndLoad();
        }, false);
    }

    /**
     * 本层加载结束：有可用广告时把其余已加载的广告放入缓存池并回调加载成功；否则加载下一层，没有下一层时回调失败
     */
    protected void finishLoad() {
        isLoading = false;
        requesting = false;
        hasFinished = true;
        AdLoader best = getLoader(false);
        if (best == null) {
            if (nextGroup != null) {
                nextGroup.load();
                return;
            }
            onChainFinished();
            if (adListener != null) {
                adListener.onAdFailed("no fill: " + positionKey);
            }
            return;
        }
        for (AdLoader loader : getChainLoaders()) {
            if (loader != best && loader.loadSucceed && !loader.isHasTransferShow()) {
                releaseLoader(loader);
                putLoader(cachePoolKey, loader);
            }
        }
        tryUpgradeLoader(best);
        best = getLoader(false);
        if (adWorker.isHighEcpmMode() && best != null) {
            // 高价广告位只做预加载，加载到的广告放入高价池
            releaseLoader(best);
            putLoader(cachePoolKey, best);
        }
        onChainFinished();
        isReady = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * 加载链结束（有结果或全部失败）时调用
     */
    protected void onChainFinished() {
    }

    /**
     * 链表中的loader，遇到环时停止
     */
    protected List<AdLoader> getChainLoaders() {
        List<AdLoader> loaders = new ArrayList<>();
        Set<AdLoader> visited = new HashSet<>();
        for (AdLoader current = firstLoader; current != null && visited.add(current); current = current.getNextLoader()) {
            loaders.add(current);
        }
        return loaders;
    }

    /**
     * 展示最优的广告（缓存池中有ecpm更高的广告时展示它），没有时回调展示失败
     */
    protected void showBestLoader(Activity activity) {
        AdLoader best = getLoader(false);
        AdLoader cachedLoader = selectLoader(best, false);
        if (cachedLoader != null) {
            // 缓存池中的广告ecpm更高，把当前loader放回缓存池
            if (best != null) {
                releaseLoader(best);
                putLoader(cachePoolKey, best);
            }
            resetLoaders(cachedLoader);
            best = cachedLoader;
        }
        if (best == null) {
            notifyShowFailed(new ErrorInfo(-1, "no ad to show: " + positionKey));
            return;
        }
        shownLoader = best;
        best.show(activity);
    }

    /**
     * 销毁本层及后续各层的loader并清除回调
     */
    public void destroy() {
        for (AdLoaderStratifyGroup group = this; group != null; group = group.nextGroup) {
            group.clearListener();
            for (AdLoader loader : group.getChainLoaders()) {
                loader.destroy();
            }
            group.firstLoader = null;
            group.lastLoader = null;
        }
    }

    public void setLoadTimeOut(int loadTimeOut) {
        this.loadTimeOut = loadTimeOut;
    }

    /**
     * 单层超时时长，毫秒
     */
    public int getTimeout() {
        return loadTimeOut * 1000;
    }

    public int getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public AdLoaderStratifyGroup getNextGroup() {
        return nextGroup;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isSkipped() {
        return skipped;
    }

    /**
     * 加载下一个广告
     */
    protected abstract void loadNext();

    /**
     * 进行外部的广告展示
     *
     * @param activity
     * @param direction
     */
    public abstract void showAd(Activity activity, int direction);

    protected abstract void onLoadFailedCallback(AdLoader loader);

    /**
     * 判断是否有可用广告
     *
     * @return
     */
    public abstract boolean hasAvailableAd();


    /**
     * 获取当前最优的loader
     *
     * @param orShown
     */
    public abstract AdLoader getLoader(boolean orShown);

    /**
     * 重置group
     */
    public abstract void reset();
}
