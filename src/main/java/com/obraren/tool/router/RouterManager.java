/*
 * An eagerly created singleton that stores the three values passed to init without checking them.
 * Each getter returns null until init has run.
 */
package com.obraren.tool.router;

import unnamed.AppStartupHook;

/**
 * 路由管理：保存应用启动时交给它的网络配置、应用信息和启动钩子
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    private NetConfig netConfig;
    private AppInfoProvider appInfoProvider;
    private AppStartupHook startupHook;

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时调用；再次调用会替换全部三项
     */
    public void init(NetConfig netConfig, AppInfoProvider appInfoProvider, AppStartupHook startupHook) {
        this.netConfig = netConfig;
        this.appInfoProvider = appInfoProvider;
        this.startupHook = startupHook;
    }

    public NetConfig getNetConfig() {
        return netConfig;
    }

    /**
     * Returns the provider from the most recent init call, or null before any.
     */
    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    /**
     * 可能为 null：应用不一定注册启动钩子
     */
    public AppStartupHook getStartupHook() {
        return startupHook;
    }
}
