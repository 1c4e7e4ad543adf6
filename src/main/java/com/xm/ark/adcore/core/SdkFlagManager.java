package com.xm.ark.adcore.core;

/**
 * SDK 的功能开关，按位保存
 */
public class SdkFlagManager {

    /** 通知栏提醒 */
    public static final int FLAG_NOTIFY = 1;

    private static final SdkFlagManager instance = new SdkFlagManager();
    private int flags;

    public static SdkFlagManager getInstance() {
        return instance;
    }

    public synchronized void setFlags(int flags) {
        this.flags = flags;
    }

    public synchronized void setNotifyEnabled(boolean enabled) {
        flags = enabled ? flags | FLAG_NOTIFY : flags & ~FLAG_NOTIFY;
    }
}
