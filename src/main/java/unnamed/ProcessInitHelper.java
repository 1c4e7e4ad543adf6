/*
 * A main-process init hook whose init method has no body and leaves the application untouched.
 */
package unnamed;

import android.app.Application;

/**
 * 主进程的初始化：此构建没有主进程专属的初始化项
 */
public class ProcessInitHelper {

    public static void init(Application application) {
    }
}
