/*
 * Describes one ad platform by its source type name. Platform modules subclass it and override
 * createLoader to build that platform's loader. The base class builds none.
 */
package com.xm.ark.adcore.ad.source;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

/**
 * 一个广告平台（广告源）；平台模块覆写 createLoader 提供该平台的 loader
 */
public class AdSource {

    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * @return 该平台的 loader，平台不支持时为 null
     */
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String productId) {
        // The base supports no platform, so it always returns null.
        return null;
    }
}
