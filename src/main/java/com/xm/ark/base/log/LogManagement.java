/*
 * Keeps one shared set of enabled log tags.
 */
package com.xm.ark.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理哪些日志类别开启输出
 */
public class LogManagement {

    private static final LogManagement instance = new LogManagement();
    private final Set<String> enabledTags = new HashSet<>();

    public static LogManagement getInstance() {
        return instance;
    }

    public synchronized void initEnableLog(LogConfigE[] configs) {
        // Clearing first makes each call replace the earlier setup; a null array leaves every tag
        // off.
        enabledTags.clear();
        if (configs == null) {
            return;
        }
        for (LogConfigE config : configs) {
            // Null entries and disabled configs are skipped, and duplicate tags collapse into one
            // in the set.
            if (config != null && config.isEnable()) {
                enabledTags.add(config.getTag());
            }
        }
    }
}
