package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

/**
 * 互动广告接口
 *
 */
public interface HdAdView {
    /**
     * 获取广告图片
     */
    String getImage();

    /**
     * 获取广告描述
     */
    String getLabel();

    /**
     * 绑定点击监听
     */
    void bindClickListener(View view);
}
