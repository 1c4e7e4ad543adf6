package com.obraren.step_obraren.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.ActivityLifecycleListener;

/**
 * Turns the Application's activity callbacks into the page state listener's calls: an activity is
 * entered when created; the app comes back when its first started activity starts and leaves when
 * its last started activity stops.
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    private final ActivityLifecycleListener listener;
    /**
     * Counts the activities that have started and not yet stopped. It starts at 0, and the
     * lifecycle callbacks all come on the main thread.
     */
    private int startedCount;

    /**
     * Instances are made only through register.
     */
    private ActivityLifecycleDispatcher(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    public static void register(Application application, ActivityLifecycleListener listener) {
        // The listener is initialised before it can get its first callback.
        listener.init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher(listener));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        listener.onActivityEnter(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the 0-to-1 start reports a return. When
        // one activity opens another, the new one starts before the old one stops, so neither a
        // leave nor a return is reported.
        if (startedCount++ == 0) {
            listener.onReturnToApp(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement reports the leave only when the count drops from 1 to 0.
        if (--startedCount == 0) {
            listener.onLeaveApp(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener.onActivityDestroyed(activity);
    }
}
