/*
 * Offers an init hook that takes the host application; its body does nothing.
 */
package com.xm.ark.adcore.utils.ap;

import android.app.Application;

/**
 * 宿主应用的包信息：SDK 初始化时调用；此构建没有读取包信息的地方
 */
public class AppPackageHelper {

    public static void init(Application application) {
    }
}
