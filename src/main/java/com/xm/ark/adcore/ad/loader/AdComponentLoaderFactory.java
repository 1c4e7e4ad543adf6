/*
 * Creates a loader by delegating to the platform module's AdSource, passing the config item,
 * listener, worker params and product id through unchanged.
 */
package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

/**
 * 由广告平台模块（AdSource）创建 loader
 */
public class AdComponentLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params, String productId) {
        return source.createLoader(context, item, adListener, params, productId);
    }
}
