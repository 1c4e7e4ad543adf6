/*
 * Holds one shared instance that the host can hand a flags value and a notification switch to;
 * neither setter stores what it receives.
 */
package com.xm.ark.adcore.core;

/**
 * SDK 的功能开关：宿主传入；此构建没有读取开关的地方
 */
public class SdkFlagManager {

    private static final SdkFlagManager instance = new SdkFlagManager();

    public static SdkFlagManager getInstance() {
        return instance;
    }

    public void setFlags(int flags) {
    }

    public void setNotifyEnabled(boolean enabled) {
    }
}
