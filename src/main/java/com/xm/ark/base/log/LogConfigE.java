/*
 * Immutable pairing of a log tag with an on or off switch, read by LogManagement.initEnableLog.
 */
package com.xm.ark.base.log;

/**
 * 一类日志的开关
 */
public class LogConfigE {

    private final String tag;
    private final boolean enable;

    public LogConfigE(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnable() {
        return enable;
    }
}
