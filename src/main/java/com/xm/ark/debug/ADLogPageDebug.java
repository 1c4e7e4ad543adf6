/*
 * Holds the log configurations chosen on the debug page; the array is empty until they are set.
 */
package com.xm.ark.debug;

import com.xm.ark.base.log.LogConfigE;

/**
 * 调试页的日志开关；未在调试页设置时全部关闭
 */
public class ADLogPageDebug {

    private static LogConfigE[] logConfigs = new LogConfigE[0];

    public static LogConfigE[] getLogConfigs() {
        return logConfigs;
    }
}
