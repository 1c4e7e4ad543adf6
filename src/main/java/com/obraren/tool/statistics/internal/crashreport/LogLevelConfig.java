package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

import com.obraren.step_obraren.ConfigDecoder;

class LogLevelConfig
{
    private final int defaultLevel = 100;
    private int level = 100;
    private final boolean remoteEnabled = false;
    private final boolean localEnabled = true;

    LogLevelConfig() {
        // 根据配置字符串设置日志等级
        loadLevelFromConfig();
    }

    /** 根据配置字符串设置日志等级 */
    private synchronized void loadLevelFromConfig() {

        final String levelStr = ConfigDecoder.decode("");
        if (levelStr != null) {
            // 判断日志等级字符串，设置对应的日志等级
            if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.ASSERT;
            else if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.ERROR;
            else if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.WARN;
            else if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.INFO;
            else if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.DEBUG;
            else if (levelStr.equals(ConfigDecoder.decode("")))
                this.level = Log.VERBOSE;
        }
    }

    final boolean isLoggable(int level)
    {
        return level >= this.level;
    }
}
