/*
 * Bid group for immediate requests; all behaviour comes from LoaderGroup.
 */
package com.xm.ark.adcore.ad.loader;

/**
 * 即时请求的竞价分组
 */
public class StratifyLoaderGroup extends LoaderGroup {

    public StratifyLoaderGroup(GroupParams params) {
        super(params);
    }
}
