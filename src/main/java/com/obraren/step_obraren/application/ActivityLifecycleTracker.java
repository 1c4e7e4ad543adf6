/*
 * Reacts to activity lifecycle callbacks to keep shared foreground and background state current.
 * onActivityEnter and onActivityDestroyed add activities to and remove them from the
 * AppStateManager list. onReturnToApp and onLeaveApp flip AppStateManager.isInBackground and
 * update the AppStateUtils page flags and the quit and guide-reward helpers. Both app-switch
 * callbacks first pass the activity through shouldFilterActivity. Activities matched by the
 * reflective check or by a name fragment therefore never change that state.
 */
package com.obraren.step_obraren.application;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.utils.AppStateUtils;
import com.quavafen.stepaward.business.utils.LogUtils2;
import com.quavafen.stepaward.module.appQuit.AppQuitUtils;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.sign.SignInDialogActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.sign.SignActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppStateManager;
import unnamed.ActivityLifecycleListener;

/**
 * <pre>
 *     desc   : 页面状态监听器
 * </pre>
 */
@Route(path = "/activity_manager/provider/mallProviderService")
public class ActivityLifecycleTracker implements ActivityLifecycleListener {

    private List<Class<?>> activityClasses = new ArrayList<>();

    /**
     * Only activities whose class name contains the app's own package name are checked. For those,
     * the answer comes from a static isOA(Activity) method looked up by reflection. If that class
     * or method is absent, inaccessible or throws, the stack trace is printed and false is
     * returned.
     */
    private boolean isOaActivity(Activity activity){
        // 过滤的内容
        if(activity.getClass().getName().contains(activity.getPackageName())){
            try {
                Class<?> cls = Class.forName("io.g.idiom.Y");
                Method method = cls.getMethod("isOA",Activity.class);
                boolean result = (Boolean) method.invoke(null,activity);
                return result;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true when the activity should not count as entering or leaving the app. It first
     * uses the reflective check, then substring-matches the local class name against a fixed
     * marker and a list of name fragments. Because matching uses contains, a local name such as
     * "ui.LaunchActivity", or any name under a listed package prefix, is filtered.
     */
    private boolean shouldFilterActivity(final Activity activity) {
        if (isOaActivity(activity)) {
            return true;
        }

        String curAct = activity.getLocalClassName();
        if (curAct.contains("huyimagicoapath")) {
            LogUtils2.debug("devtest", "needToFilter true, current act = " + curAct);
            return true;
        }

        String[] filterActNames = new String[]{
                "LSActivity",
                "com.xm.ark",
                "com.bytedance.sdk",
                "net.keep",
                "com.fanjun.keeplive.activity",
                "LaunchActivity",
                "AliasMainActivity",
                "NotifyTopPushActivity"
        };

        for (int i = 0; i < filterActNames.length; i++) {
            if (curAct.contains(filterActNames[i])) {
                LogUtils2.debug("devtest", "needToFilter true, current act = " + curAct);
                return true;
            }
        }

        LogUtils2.debug("devtest", "needToFilter false, current act = " + curAct);
        return false;
    }

    @Override
    public void init(Context context){

    }

    @Override
    public void onReturnToApp(final Activity activity) {
        if (shouldFilterActivity(activity)){
            return;
        }

        // isMainPage and isSignPage are recomputed from the returned-to activity on every
        // unfiltered return, so they describe only that activity.
        AppStateManager.isInBackground = false;
        LogUtils2.debug("devtest", "backToApp");
        GuideRewardUtils.backToApp();

        AppQuitUtils.onBackToApp(activity);
        AppStateUtils.isMainPage = activity instanceof MainActivity;
        AppStateUtils.isReturnedToApp = true;
        AppStateUtils.isSignPage = activity instanceof SignActivity || activity instanceof SignInDialogActivity;
    }


    @Override
    public void onActivityEnter(Activity activity) {
        // Only activities whose local class name contains this prefix are added. Removal in
        // onActivityDestroyed runs without that check.
        if (activity.getLocalClassName().contains("com.obraren")){
            AppStateManager.getInstance().addActivity(activity);
        }
    }

    @Override
    public void onLeaveApp(final Activity activity) {
        if (shouldFilterActivity(activity)) {
            return;
        }

        AppStateManager.isInBackground = true;
        LogUtils2.debug("devtest", "leaveApp");

        AppQuitUtils.onLeaveApp(activity);
        AppStateUtils.markLeaveApp();

        GuideRewardUtils.leaveApp(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppStateManager.getInstance().removeActivity(activity);
    }
}
