/*
 * Each call to report writes one fixed warning line under the TaskLogger tag, and nothing is sent
 * over the network.
 */
package unnamed;

import android.util.Log;

/**
 * Web赚钱任务的异常上报（奖励失败、超出上限）
 */
public class TaskLogger {
    private static final String TAG = "TaskLogger";

    public static void report() {
        Log.w(TAG, "web task award not granted in full");
    }
}
