/*
 * Runs the host's startup callback on the UI thread when the SDK params provide one. With no
 * params or no callback, it does nothing.
 */
package unnamed;

import android.app.Application;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SceneAdParams;

/**
 * SDK 初始化完成后，在主线程通知宿主的 startupCallback
 */
public class AppStartupTask {

    public void execute(Application application) {
        SceneAdParams params = AdCoreSdkManager.getSceneParams();
        // A missing params object and a missing callback both end as null, so one check covers
        // both cases.
        Runnable callback = params == null ? null : params.getStartupCallback();
        if (callback != null) {
            com.xm.ark.base.utils.thread.ThreadUtils.runInUIThread(callback, false);
        }
    }
}
