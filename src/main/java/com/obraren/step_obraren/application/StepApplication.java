package com.obraren.step_obraren.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.tool.router.AppInfoProvider;
import com.obraren.tool.router.NetConfig;
import com.obraren.tool.router.RouterManager;
import com.quavafen.stepaward.R;

import unnamed.HostOverride;

/**
 * The app: starts ARouter, tracks page state, hands the router what it serves (the server hosts
 * from HostOverride and the small icon; no startup hook) and runs the launcher.
 */
public class StepApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter starts before anything that may route.
        ARouter.init(this);
        // Registered before the launcher runs, so activities started during launch are counted.
        ActivityLifecycleDispatcher.register(this, new ActivityLifecycleTracker());

        String host = HostOverride.getHost();
        // netMode 0 selects the release host. Both hosts are the same value, so either mode
        // reaches one server. The startup hook is null.
        RouterManager.getInstance().init(new NetConfig(0, host, host), new AppInfoProvider() {
            @Override
            public int getSmallIconRes() {
                return R.drawable.business_app_icon;
            }
        }, null);

        // Runs last, after the router already has its config.
        new AppLauncher().launch(this);
    }
}
