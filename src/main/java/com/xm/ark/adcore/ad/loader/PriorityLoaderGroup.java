/*
 * Waterfall tier for immediate requests; all behaviour comes from AdLoaderGroup.
 */
package com.xm.ark.adcore.ad.loader;

/**
 * 即时请求的瀑布流分层
 */
public class PriorityLoaderGroup extends AdLoaderGroup {

    public PriorityLoaderGroup(GroupParams params) {
        super(params);
    }
}
