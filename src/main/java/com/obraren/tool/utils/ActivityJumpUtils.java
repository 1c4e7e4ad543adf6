/*
 * Two helpers. One reads the app's launcher activity class name from the package manager. The
 * other starts an activity and prints any exception instead of throwing it.
 */
package com.obraren.tool.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ActivityJumpUtils {

    /**
     * 启动页的类名，取不到时返回 null
     */
    public static String getLaunchActivityName(Context context) {
        // Returns null when the package declares no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component != null ? component.getClassName() : null;
    }

    /**
     * 启动失败（页面不存在等）时不抛出
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
