/*
 * Result of a position-config request; errors carry the server code, or -1 for transport and parse
 * failures.
 */
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置请求结果
 */
public interface ConfigCallback {

    void onConfigError(int errorCode, String msg);

    void onConfigLoaded(PositionConfigBean positionConfigBean);
}
