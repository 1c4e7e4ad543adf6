package com.xm.ark.csjcore;

import android.app.Activity;
import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;

/**
 * Stand-in for the CSJ ad network's loader. "Loading" asks CSJSource whether the ad unit fills
 * (the eCPM is the configured one; a unit that never answers calls nothing back); "showing"
 * succeeds on a live activity and fails otherwise. A shown rewarded-video ad (position type
 * {@link #REWARD_VIDEO}) reports its reward at once, as if the video had been watched to its end.
 * {@link #performClick()} and {@link #performClose()} stand for the user's taps on the shown ad.
 */
public class CSJLoader extends AdLoader {

    /** The position type of a rewarded-video ad in the ad server's position config. */
    public static final int REWARD_VIDEO = 2;

    public CSJLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String productId) {
        super(context, source, item, listener, params, productId);
    }

    @Override
    protected void loadAfterInit() {
        boolean fills = CSJSource.request(getPositionId());
        if (!CSJSource.answers(getPositionId())) {
            return;
        }
        if (fills) {
            onLoadSuccess();
        } else {
            onLoadFailed(20001, "no fill: " + getPositionId());
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            onShowFailed(40001, "no activity to show " + getPositionId());
            return;
        }
        getAdListener().onAdShowed();
        if (getPositionType() == REWARD_VIDEO) {
            getAdListener().onRewardFinish();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    public void performClick() {
        getAdListener().onAdClicked();
    }

    public void performClose() {
        getAdListener().onAdClosed();
    }
}
