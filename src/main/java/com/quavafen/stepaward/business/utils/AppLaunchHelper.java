package com.quavafen.stepaward.business.utils;

import android.app.Application;

/**
 * The app-level startup that waits for the ad SDK to report its startup. It runs once per process.
 */
public class AppLaunchHelper {

    private static final String TAG = "AppLaunchHelper";

    /**
     * A plain static field, reset only when the process restarts, which makes the startup once per
     * process.
     */
    private static boolean started;

    public static void startUp(String from, Application application) {
        // Later calls from any source are ignored; only the first caller's from is logged.
        if (started) {
            return;
        }
        started = true;
        LogUtils2.debug(TAG, "startUp from " + from + ", process of " + application.getPackageName());
    }
}
