package com.obraren.tool.router;

/**
 * 应用信息，由应用启动时提供
 */
public interface AppInfoProvider {

    /**
     * 通知栏小图标的资源 id
     */
    int getSmallIconRes();
}
