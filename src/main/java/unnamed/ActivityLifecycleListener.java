package unnamed;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Page state listener, served as an ARouter provider: activity enter and destroy, and the app
 * coming back to the foreground or leaving it.
 */
public interface ActivityLifecycleListener extends IProvider {

    /**
     * Implementations also get IProvider.init(Context) from ARouter.
     */
    void onReturnToApp(Activity activity);

    void onActivityEnter(Activity activity);

    void onLeaveApp(Activity activity);

    void onActivityDestroyed(Activity activity);
}
