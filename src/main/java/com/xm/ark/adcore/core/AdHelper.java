package com.xm.ark.adcore.core;

/**
 * 广告辅助对象（SDK 目前不创建它）
 */
public class AdHelper {
}
