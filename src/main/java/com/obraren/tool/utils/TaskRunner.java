package com.obraren.tool.utils;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Runs UI work on the main thread: at once when called there, else posted to it.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        ThreadUtils.runOnUiThread(task);
    }
}
