package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.xm.ark.adcore.core.launch.LaunchHandler;
import com.xm.ark.common.HdAdBean;
import com.obraren.step_obraren.ConfigDecoder;

import unnamed.ClickCallbackReporter;
import unnamed.HdAdListener;
import unnamed.WebInterfaceManager;

/**
 * 互动广告数据
 *
 */
public class HdAdData implements HdAdView {
    private HdAdBean adBean;

    public HdAdListener listener;

    public HdAdData(
            HdAdBean bean,
            HdAdListener listener
    ) {
        this.adBean = bean;
        this.listener = listener;
    }

    @Override
    public String getImage() {
        return adBean.getImage();
    }

    @Override
    public String getLabel() {
        return adBean.getLabel();
    }

    @Override
    public void bindClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    WebInterfaceManager.getInstance()
                            .setOnCloseListener(this::onCloseAd);

                    WebInterfaceManager.getInstance().registerInterface(
                            ConfigDecoder.decode(""), TuiAHdWebInterface.class);

                    LaunchHandler.launch(v.getContext(), adBean.getJumpProtocol());
                    final HdAdListener listener = HdAdData.this.listener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    ClickCallbackReporter.getInstance(v.getContext()).report(
                            adBean.getClickCallbackUrl()
                    );
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

                private void onCloseAd() {
                    final HdAdListener listener = HdAdData.this.listener;
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }
}
