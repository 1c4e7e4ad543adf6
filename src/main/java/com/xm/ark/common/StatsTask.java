/*
 * Runnable that sends one usage_time event to StatisticsManager with the elapsed time and the
 * daily count, both turned into strings. Values are fixed at construction, so the task can be
 * queued and run later on any thread.
 */
package com.xm.ark.common;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.statistics.StatisticsManager;

import java.util.HashMap;

/**
 * 使用时长统计：把一段使用时长（毫秒）和当天的启动次数交给统计服务
 */
public class StatsTask implements Runnable {

    private final long elapsedTime;
    private final int dailyCount;

    public StatsTask(long elapsedTime, int dailyCount) {
        this.elapsedTime = elapsedTime;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("elapsed_time", String.valueOf(elapsedTime));
        properties.put("daily_count", String.valueOf(dailyCount));
        // If StatisticsManager has not been started yet, the event waits in its queue instead of
        // being posted.
        StatisticsManager.getInstance(AdCoreSdkManager.getApplication()).doStatistics("usage_time", properties);
    }
}
