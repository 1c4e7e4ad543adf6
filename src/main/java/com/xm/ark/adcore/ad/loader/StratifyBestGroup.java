/*
 * Preloaded bid group; all behaviour comes from LoaderGroup.
 */
package com.xm.ark.adcore.ad.loader;

/**
 * 预加载的竞价分组
 */
public class StratifyBestGroup extends LoaderGroup {

    public StratifyBestGroup(GroupParams params) {
        super(params);
    }
}
