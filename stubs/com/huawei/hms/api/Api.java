package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS's Api (HMS 2.x), not served here: an API a HuaweiApiClient is built with.
 */
public class Api {

    public Api(String name) {
    }
}
