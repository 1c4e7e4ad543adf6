package com.xm.ark.adcore.ad.loader.tuia;

/**
 * 互动广告落地页的 JS 接口
 */
public class TuiAHdWebInterface {
}
