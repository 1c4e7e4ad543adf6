package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS's PendingResult (HMS 2.x), not served here. The result is known when it
 * is made, so setResultCallback hands it over at once.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
