package com.sdk.engine;

/**
 * Stand-in for the risk-control engine SDK (com.sdk.engine), which is not served here: the UUID
 * callback.
 */
public interface AIDCallBack {

    void onFinish(String uuid, int code);
}
