package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

import com.obraren.step_obraren.ConfigDecoder;

/**
 * 崩溃相关的log记录
 *
 */
public final class CrashLogger
{
    public static final String LOG_TAG;
    private static LogLevelConfig logger;

    public static final String getStackTraceString(Throwable tr){
        // 获取Throwable的栈轨迹的字符串表示形式
        return Log.getStackTraceString(tr);
    }

    public static final void logErrorObject(String message, String tag, Object caller) {
        // 调用 logger.isLoggable(Log.ERROR) 方法判断日志等级是否允许输出
        if (logger.isLoggable(Log.ERROR)) {
            // 构建日志消息，以 error 级别输出
            Log.e(tag, buildLogMessage(message, caller));
        }
    }

    private static final String buildLogMessage(String message, Object caller) {
        String result = ConfigDecoder.decode("");

        try {
            if (caller != null) {
                result = result + caller.getClass().getName();
                result = result + ConfigDecoder.decode("");
                result = result + (new Exception()).getStackTrace()[2].getMethodName();
                result = result + ConfigDecoder.decode("");
            }

            result = result + message;
        } catch (Exception e) {
        }

        return result;
    }

    public static final void logErrorThrowable(String message, String tag, Throwable throwable) {
        // 调用 logger.isLoggable(Log.ERROR) 方法判断日志等级是否允许输出
        if (logger.isLoggable(Log.ERROR)) {
            // 构建日志消息，连同异常以 error 级别输出
            Log.e(tag, buildLogMessage(message, null), throwable);
        }
    }

    public static final void logDebug(String message, String tag) {
        if (logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, buildLogMessage(message, null));
        }

    }

    public static final void logInfo(String message, String tag, Object caller) {
        if (logger.isLoggable(Log.INFO)) {
            Log.i(tag, buildLogMessage(message, caller));
        }

    }

    static {
        LOG_TAG = ConfigDecoder.decode("");
        logger = new LogLevelConfig();
    }
}
