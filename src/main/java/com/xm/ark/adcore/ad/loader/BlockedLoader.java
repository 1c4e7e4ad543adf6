/*
 * Wraps one given loader, taken from a cache pool or from another group, in a group of its own so
 * it can be loaded and shown through the usual group methods. createGroup detaches the loader from
 * any earlier parent group before adding it. getLoader looks only at this group's chain, with no
 * next tier or bid group.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

/**
 * 只含一个指定loader（取自缓存池或推送）的分组
 */
public class BlockedLoader extends AdLoaderStratifyGroup {

    public BlockedLoader(GroupParams params) {
        super(params);
    }

    public static AdLoaderStratifyGroup createGroup(GroupParams params, AdLoader loader) {
        BlockedLoader group = new BlockedLoader(params);
        // Releasing first keeps the loader from sitting in two group chains at once. A loader with
        // no parent is added directly.
        if (loader.getParentAdLoaderStratifyGroup() != null) {
            // 取自另一个分组（推送）的loader先从原链表中移除
            loader.getParentAdLoaderStratifyGroup().releaseLoader(loader);
        }
        group.addLoader(loader);
        return group;
    }

    @Override
    protected void loadNext() {
        if (!hasFinished) {
            finishLoad();
        }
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
     * @param orShown true：没有可用广告时返回最近一次展示的loader
     */
    @Override
    public AdLoader getLoader(boolean orShown) {
        // Only this group's single-loader chain is searched. When it has nothing usable, the
        // result is null, or the last shown loader if orShown is true.
        AdLoader best = findBestLoader(getChainLoaders());
        if (best == null && orShown) {
            best = shownLoader;
        }
        return best;
    }

    @Override
    public void reset() {
        // Clears load and show state but keeps the wrapped loader in the chain.
        hasFinished = false;
        isReady = false;
        isLoading = false;
        requesting = false;
        skipped = false;
        shownLoader = null;
    }
}
