/*
 * Calls getInstance on four managers in turn and discards the results, so each singleton has been
 * reached before other code asks for it.
 */
package com.xm.ark.adcore.core.managers;

import com.xm.ark.adcore.core.SdkFlagManager;
import com.xm.ark.deviceActivate.PrejudgeManager;
import com.xm.ark.deviceActivate.PrivacyManager;
import com.xm.ark.deviceActivate.operation.OperationManager;

/**
 * 在 SDK 组件初始化时创建各管理类
 */
public class ManagersInitializer {

    public void run() {
        SdkFlagManager.getInstance();
        PrivacyManager.getInstance();
        PrejudgeManager.getInstance();
        OperationManager.getInstance();
    }
}
