package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS's ResultCallback (HMS 2.x), not served here: receives a call's result.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
