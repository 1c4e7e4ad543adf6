/*
 * Keeps the elapsedRealtime of the last leave in a static field. onBackToApp logs the time spent
 * away since then and resets the field to 0.
 */
package com.quavafen.stepaward.module.appQuit;

import android.app.Activity;
import android.os.SystemClock;

import com.quavafen.stepaward.business.utils.LogUtils2;

/**
 * Notes when the user leaves the app and how long the user stayed away.
 */
public class AppQuitUtils {

    private static final String TAG = "AppQuitUtils";

    private static long leaveTime;

    public static void onLeaveApp(Activity activity) {
        leaveTime = SystemClock.elapsedRealtime();
        LogUtils2.debug(TAG, "leave app from " + activity.getLocalClassName());
    }

    public static void onBackToApp(Activity activity) {
        // 0 means no leave has been recorded since the last return, as on the first return after
        // process start, so nothing is logged.
        if (leaveTime > 0) {
            LogUtils2.debug(TAG, "back to app at " + activity.getLocalClassName() + " after "
                    + (SystemClock.elapsedRealtime() - leaveTime) + " ms");
        }
        leaveTime = 0;
    }
}
