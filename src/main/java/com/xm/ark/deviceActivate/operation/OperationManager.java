/*
 * Reports the current operation mode to a listener on the main thread. Listeners are not kept, so
 * each one receives the mode once.
 */
package com.xm.ark.deviceActivate.operation;

import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.standard.StandardConfig;

/**
 * 运营模式：把当前模式告诉监听者
 */
public class OperationManager {

    private static final OperationManager instance = new OperationManager();

    public static OperationManager getInstance() {
        return instance;
    }

    public void addListener(OperationListener listener) {
        if (listener == null) {
            return;
        }
        // The mode is read at registration, so a change made before the posted call runs does not
        // reach it.
        int mode = StandardConfig.getMode();
        ThreadUtils.runInUIThread(() -> listener.onOperation(mode), false);
    }
}
