/*
 * Keeps the host application in a static field; each init replaces the earlier value.
 */
package com.xm.ark.base;

import android.app.Application;

/**
 * 保存宿主 Application，供 SDK 各模块使用
 */
public class BaseApplicationProxy {

    private static Application application;

    public static void init(Application application) {
        BaseApplicationProxy.application = application;
    }
}
