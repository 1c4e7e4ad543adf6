/*
 * A lazily created singleton whose init does no OAID work of its own. init only hands the finish
 * callback to CommonCachedExecutors, and a null callback does nothing.
 */
package com.xm.ark.adcore.oaid;

import android.app.Application;

import com.xm.ark.base.utils.thread.CommonCachedExecutors;

/**
 * OAID 初始化：没有厂商 OAID SDK 时，OAID 由宿主通过 AdCoreSdkManager.updateOaid 传入；
 * 初始化完成后在工作线程执行回调
 */
public class OaidHelper {

    private static OaidHelper instance;

    private OaidHelper() {
    }

    /**
     * The application argument is not kept; synchronized keeps a single instance when threads race
     * on first use.
     */
    public static synchronized OaidHelper getInstance(Application application) {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    public void init(Application application, Runnable onFinish) {
        if (onFinish != null) {
            CommonCachedExecutors.runInThread(onFinish);
        }
    }
}
