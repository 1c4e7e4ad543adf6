/*
 * Holds a process-wide debug flag that switches SDK logging; it is false until setDebug is called.
 */
package com.xm.ark.base.utils.log;

/**
 * SDK 日志，仅调试模式输出
 */
public class LogUtils {

    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static boolean isLogEnable() {
        return debug;
    }

}
