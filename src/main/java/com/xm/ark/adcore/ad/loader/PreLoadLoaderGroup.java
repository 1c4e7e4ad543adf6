/*
 * Preloaded waterfall tier; all behaviour comes from AdLoaderGroup.
 */
package com.xm.ark.adcore.ad.loader;

/**
 * 预加载的瀑布流分层
 */
public class PreLoadLoaderGroup extends AdLoaderGroup {

    public PreLoadLoaderGroup(GroupParams params) {
        super(params);
    }
}
