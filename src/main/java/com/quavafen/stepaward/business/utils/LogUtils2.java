/*
 * Two wrappers around Log.d that behave identically; debug and d write the same tag and message.
 */
package com.quavafen.stepaward.business.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtils2 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
