/*
 * An immutable holder of a network mode and two hosts, set once in the constructor and read
 * through getters.
 */
package com.obraren.tool.router;

/**
 * 网络配置：netMode 为 0 时使用正式服，否则使用测试服
 */
public class NetConfig {

    private final int netMode;
    private final String releaseHost;
    private final String testHost;

    public NetConfig(int netMode, String releaseHost, String testHost) {
        this.netMode = netMode;
        this.releaseHost = releaseHost;
        this.testHost = testHost;
    }

    public int getNetMode() {
        return netMode;
    }

    public String getReleaseHost() {
        return releaseHost;
    }

    public String getTestHost() {
        return testHost;
    }
}
