package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主进程的初始化：记录首次启动时间与启动次数
 */
public class ProcessInitHelper {

    public static void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("xmark_process", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_launch_time")) {
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        editor.putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }
}
