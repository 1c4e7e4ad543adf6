package com.tencent.mmkv;

/**
 * Stand-in for MMKV (its native library cannot load on this host): the log levels.
 */
public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
