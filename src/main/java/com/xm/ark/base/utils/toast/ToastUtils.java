/*
 * Shows toasts using the application context; showSingleToast cancels the one it showed before, so
 * at most one of its toasts is visible.
 */
package com.xm.ark.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具：同一时间只显示一个
 */
public class ToastUtils {

    private static Toast singleToast;

    public static void showSingleToast(Context context, String text) {
        if (singleToast != null) {
            // Cancelling first keeps rapid calls from queuing a row of toasts one after another.
            singleToast.cancel();
        }
        // The application context keeps the toast from holding a reference to an activity.
        singleToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        singleToast.show();
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
