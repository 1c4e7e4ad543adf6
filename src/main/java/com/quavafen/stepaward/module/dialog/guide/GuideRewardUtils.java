package com.quavafen.stepaward.module.dialog.guide;

import android.app.Activity;

import com.quavafen.stepaward.business.utils.LogUtils2;

/**
 * 引导奖励: remembers the page the user left the app from, until the user comes back.
 */
public class GuideRewardUtils {

    private static final String TAG = "GuideRewardUtils";

    private static String leavePage;

    /**
     * Keeps only the latest activity class name; a second call before backToApp replaces the
     * first.
     */
    public static void leaveApp(Activity activity) {
        leavePage = activity.getClass().getName();
    }

    /**
     * Clears the stored page whether or not leaveApp was called first; the log line appears only
     * if a page was stored.
     */
    public static void backToApp() {
        if (leavePage != null) {
            LogUtils2.debug(TAG, "back to app, left from " + leavePage);
        }
        leavePage = null;
    }
}
