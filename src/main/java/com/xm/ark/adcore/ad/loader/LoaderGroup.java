/*
 * A bid group that loads its own chain first and then hands loading to the linked waterfall group.
 * When asked for an ad, it compares its own best loader with the waterfall's best. setNormalGroup
 * sets both normalGroup and nextGroup, so the waterfall is also the inherited next tier. Without a
 * waterfall group, loadNext just finishes this group.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

/**
 * 竞价分组：先加载竞价的loader，再加载瀑布流（normalGroup），最优广告在两者中比价
 */
public abstract class LoaderGroup extends AdLoaderStratifyGroup {

    protected AdLoaderGroup normalGroup;

    public LoaderGroup(GroupParams params) {
        super(params);
    }

    public void setNormalGroup(AdLoaderGroup normalGroup) {
        this.normalGroup = normalGroup;
        this.nextGroup = normalGroup;
    }

    public AdLoaderStratifyGroup getRootGroup() {
        return this;
    }

    public AdLoaderStratifyGroup getInnerGroup() {
        return normalGroup;
    }

    @Override
    protected void loadNext() {
        if (hasFinished) {
            return;
        }
        if (normalGroup != null) {
            // State is cleared and hasFinished is set before normalGroup.load. That way this group
            // counts as done, and a repeated loadNext returns early instead of starting the
            // waterfall twice.
            isLoading = false;
            requesting = false;
            hasFinished = true;
            normalGroup.load();
        } else {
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
     * 竞价与瀑布流中最优的已加载广告
     *
     * @param orShown true：没有可用广告时返回最近一次展示的loader
     */
    @Override
    public AdLoader getLoader(boolean orShown) {
        AdLoader best = findBestLoader(getChainLoaders());
        if (normalGroup != null) {
            // The waterfall is asked with false, so a shown loader from below never competes
            // against a usable bid loader.
            AdLoader normalBest = normalGroup.getLoader(false);
            // The waterfall's best replaces the bid best only when compareLoaders ranks it higher,
            // so a tie keeps the bid loader.
            if (compareLoaders(normalBest, best) > 0) {
                best = normalBest;
            }
        }
        if (best == null && orShown) {
            best = shownLoader;
        }
        return best;
    }

    @Override
    public void reset() {
        // Clears only this group's state. The linked waterfall group keeps its own until it is
        // reset separately.
        hasFinished = false;
        isReady = false;
        isLoading = false;
        requesting = false;
        skipped = false;
        shownLoader = null;
    }
}
