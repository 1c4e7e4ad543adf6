/*
 * Activity lifecycle callback that tracks a page_view event with the activity's class name each
 * time an activity resumes; it ignores all other lifecycle events.
 */
package com.xm.ark.sensorsdata;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部埋点：记录页面浏览
 */
public class InnerTrackLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Fires on every resume, including returns from other screens, so one activity can log many
     * views.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        JSONObject props = new JSONObject();
        try {
            props.put("page", activity.getClass().getName());
        } catch (JSONException e) {
            return;
        }
        // SensorsTracker adds the common SDK properties before the event is sent.
        SensorsTracker.getInstance().track("page_view", props);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
