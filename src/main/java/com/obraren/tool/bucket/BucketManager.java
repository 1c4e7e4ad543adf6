/*
 * An eagerly created singleton holding one AppConfig. getBucketConfig returns null until init has
 * run, and a later init replaces the stored config.
 */
package com.obraren.tool.bucket;

/**
 * 保存应用启动时构建的 AppConfig
 */
public class BucketManager {

    private static final BucketManager INSTANCE = new BucketManager();

    private AppConfig bucketConfig;

    private BucketManager() {
    }

    public static BucketManager getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时以其构建的配置调用
     */
    public void init(AppConfig appConfig) {
        this.bucketConfig = appConfig;
    }

    public AppConfig getBucketConfig() {
        return bucketConfig;
    }
}
