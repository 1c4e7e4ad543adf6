package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS's Api (HMS 2.x), not served here: names an API a HuaweiApiClient is built
 * with.
 */
public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
