/*
 * Passes the task straight to ThreadUtils.runOnUiThread, adding no behavior of its own.
 */
package com.obraren.tool.utils;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 在主线程执行界面任务：已在主线程时立即执行，否则投递到主线程
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        ThreadUtils.runOnUiThread(task);
    }
}
