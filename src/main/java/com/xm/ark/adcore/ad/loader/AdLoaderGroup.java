/*
 * One waterfall tier whose usable ad is chosen from its own chain loaders together with those of
 * an attached bid group. When neither holds one, the search falls through to the tiers linked by
 * nextGroup. A failed load retries through checkAndLoad. loadNext only calls finishLoad, guarded
 * by hasFinished. setBidGroup and setNextGroup wire the links before getLoader relies on them.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

import java.util.List;

/**
 * 瀑布流中的一层（同一优先级的loader）；本层没有可用广告时加载下一层，竞价分组已加载的广告一并参与比价
 */
public abstract class AdLoaderGroup extends AdLoaderStratifyGroup {

    protected LoaderGroup bidGroup;

    public AdLoaderGroup(GroupParams params) {
        super(params);
    }

    public void setBidGroup(LoaderGroup bidGroup) {
        this.bidGroup = bidGroup;
    }

    public void setNextGroup(AdLoaderGroup nextGroup) {
        this.nextGroup = nextGroup;
    }

    @Override
    protected void loadNext() {
        if (!hasFinished) {
            finishLoad();
        }
    }

    @Override
    protected void onChainFinished() {
        adWorker.reportAdRequestResult(sessionId);
    }

    @Override
    protected void onLoadFailedCallback(AdLoader loader) {
        checkAndLoad();
    }

    @Override
    protected void onShowFailedCallback(AdLoader loader) {
        notifyShowFailed(loader.showError);
    }

    @Override
    public void showAd(Activity activity, int direction) {
        showBestLoader(activity);
    }

    @Override
    public boolean hasAvailableAd() {
        return getLoader(false) != null;
    }

    /**
     * 本层与竞价分组中最优的已加载广告；都没有时取后续各层的
     *
     * @param orShown true：没有可用广告时返回最近一次展示的loader
     */
    @Override
    public AdLoader getLoader(boolean orShown) {
        List<AdLoader> loaders = getChainLoaders();
        // Bid group loaders join this tier's candidates, so findBestLoader compares both sets in
        // one pass.
        if (bidGroup != null) {
            loaders.addAll(bidGroup.getChainLoaders());
        }
        AdLoader best = findBestLoader(loaders);
        // The search goes down a tier only when neither this tier nor the bid group has an ad. The
        // lower tier is asked with false, so the shown-loader fallback is applied once, here, at
        // the top.
        if (best == null && nextGroup != null) {
            best = nextGroup.getLoader(false);
        }
        if (best == null && orShown) {
            best = shownLoader;
        }
        return best;
    }

    @Override
    public void reset() {
        // Reset clears only the load and show state. The loaders and the bidGroup and nextGroup
        // links stay in place for the next round.
        hasFinished = false;
        isReady = false;
        isLoading = false;
        requesting = false;
        skipped = false;
        shownLoader = null;
    }
}
