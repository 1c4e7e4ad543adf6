/*
 * An ad source that carries only a platform name. It inherits createLoader, which returns null.
 */
package com.xm.ark.adcore.ad.source;

/**
 * 只有平台名、没有平台模块的广告源
 */
public class PlatformAdSource extends AdSource {

    public PlatformAdSource(String sourceType) {
        super(sourceType);
    }
}
