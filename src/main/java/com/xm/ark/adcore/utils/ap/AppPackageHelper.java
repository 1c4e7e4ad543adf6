package com.xm.ark.adcore.utils.ap;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 宿主应用的包信息
 */
public class AppPackageHelper {

    private static String packageName;
    private static String versionName;
    private static long firstInstallTime;

    public static void init(Application application) {
        packageName = application.getPackageName();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            firstInstallTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }
}
