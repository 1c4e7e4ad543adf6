/*
 * Tracks the most recently created or resumed Activity in a static weak reference, which
 * getTopActivity reads. The other lifecycle callbacks do nothing.
 */
package com.xm.ark.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的 Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The reference is weak, so the tracker never keeps an Activity alive. It is static, so every
     * tracker instance shares one value.
     */
    private static WeakReference<Activity> topActivity;
    public ActivityTracker(SceneAdParams params) {
    }

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the tracked Activity itself is destroyed; destroying any other Activity
        // leaves the reference in place.
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
