package com.noah.tool.launch;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.stepaward.push.HuaweiPushInitializer;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SceneAdParams;

/**
 * Base of the app's launcher. {@link #launch(Application)}, called from the Application's onCreate,
 * runs the start in order: app init, the ad SDK's init with the params the app builds,
 * notifications, then app start. A failure in any step stops the start and goes to
 * {@link #onLaunchError(String)}.
 */
public abstract class BaseAppLauncher {

    private static final String TAG = "BaseAppLauncher";

    /**
     * The order is fixed and final. Utils.init comes first because later steps reach the app
     * through Utils.getApp(). If any step throws, the steps after it do not run.
     */
    public final void launch(Application application) {
        try {
            Utils.init(application);
            // Runs in every process, so work meant only for the main process has to check the
            // flag.
            onAppInit(application, ProcessUtils.isMainProcess());
            AdCoreSdkManager.initCore(application, buildAdParams(application));
            initNotifications(application);
            onAppStart(application);
        } catch (Exception e) {
            Log.e(TAG, "launch failed", e);
            // Passes e.toString(), the exception class and message, without the stack trace; the
            // full trace goes to the log line above.
            onLaunchError(String.valueOf(e));
        }
    }

    /** Runs first, in every process. */
    public void onAppInit(Application application, boolean isMainProcess) {
    }

    /**
     * The params are built after onAppInit, so they can use what that step set up.
     */
    public abstract SceneAdParams buildAdParams(Application application);

    /** Runs after the ad SDK's init: connects the push channel. */
    public void initNotifications(Application application) {
        HuaweiPushInitializer.initPush(application);
    }

    public abstract void onAppStart(Application application);

    public abstract void onLaunchError(String message);
}
