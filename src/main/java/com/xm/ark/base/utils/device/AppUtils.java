/*
 * Finds the name of the current process by trying three sources in turn and returning the first
 * usable one.
 */
package com.xm.ark.base.utils.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 应用与进程信息
 */
public class AppUtils {

    public static String getCurProcessName(Context context) {
        // On API 28 and above the framework reports the name directly; a null or empty result
        // falls through to the process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                // Finds this process in the running-process list by matching its pid.
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Last resort: the package name, which is also the main process name unless a separate
        // process name is configured.
        return context.getPackageName();
    }
}
