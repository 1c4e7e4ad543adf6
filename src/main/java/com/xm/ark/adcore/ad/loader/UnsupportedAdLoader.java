/*
 * Loader for an ad source with no working implementation. Both load and show fail straight away
 * with code 502 and a message that names the source type, so the owning group's failure handling
 * takes over.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

/**
 * 不支持的广告源：加载与展示都直接失败
 */
public class UnsupportedAdLoader extends AdLoader {

    public UnsupportedAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String productId) {
        super(context, source, positionConfigItem, adListener, params, productId);
    }

    @Override
    protected void loadAfterInit() {
        // Reports failure from loadAfterInit itself, without issuing any request to a platform.
        onLoadFailed(502, "unsupported ad source " + source.getSourceType());
    }

    @Override
    protected void showAd(Activity activity) {
        // Show fails the same way, so callers receive the show-failed path rather than a display.
        onShowFailed(502, "unsupported ad source " + source.getSourceType());
    }
}
