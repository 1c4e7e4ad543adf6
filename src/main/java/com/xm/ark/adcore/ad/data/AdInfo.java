package com.xm.ark.adcore.ad.data;

/**
 * 广告素材信息
 */
public class AdInfo {
}
