/*
 * Holds an app's settings in fields that are read only through getters. The nested builder gathers
 * values through chained setters and build copies them into a new AppConfig in one pass. Several
 * builder fields land in config fields with other names: level becomes priority, configName
 * becomes bucketName, fallbackUrl becomes title and sourceCode becomes pageSize. So trace a
 * getter's value through build rather than matching it by name. Each build call also passes the
 * debug flag to HostChecker and TrackingToggle, and fills previewUrl from label when it is empty.
 */
package com.obraren.tool.bucket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.noah.keeplivedemo.NotificationConfig;
import com.obraren.tool.utils.HostChecker;
import com.obraren.tool.utils.TrackingToggle;

import java.util.List;

import unnamed.DeviceInfo;
import unnamed.SensorsConfig;

/**
 * 配置类
 */
public class AppConfig {

    /**
     * Also used as the preview URL when build finds previewUrl null or empty.
     */
    private String label = "";
    /**
     * Kept as a string, and the default "200000" is copied unchanged unless setTimeout replaces
     * it.
     */
    private String timeout = "200000";
    private String token = "";
    private String secret = "";
    private String uid = "";
    private String nickname = "";
    private boolean enableLog;
    /**
     * Copied from the builder's retryCount, which starts at 0 and changes only through
     * setRetryCount.
     */
    private int retryCount = 0;
    /**
     * Copied from the builder's homeClass, set by setPageClass; build copies it without checking,
     * so it stays null if that setter was never called.
     */
    @NonNull
    private Class<?> homeClass;
    /**
     * Copied from the builder's launchClass, set by setDataClass, with the same null outcome when
     * that setter is skipped.
     */
    @NonNull
    private Class<?> launchClass;
    private String region = "";
    /**
     * Filled from the builder's channel, which only setGroupName assigns, so it is null otherwise.
     */
    private String channel;
    private String keyword = "";
    private String sceneId = "";
    private DeviceInfo deviceInfo;
    private String host = "";
    private String cityCode = "";
    private String appVersion;
    private String source = "";
    private String alias = "";
    private String tag = "";

    @NonNull
    private String extraData = "";
    private String sensorsUrl = "https://sensors.datahub.example:4006/sa?project=maibuhuan"; // sensor数据接收服务器地址
    private String sensorsTestUrl = "http://sensorstest.datahub.example/sa?project=maibuhuan_test"; // sensor数据接收服务器测试地址
    private String previewUrl = "";
    /**
     * The builder's default is also "1" and build copies it across.
     */
    private String platform = "1";
    private String productPrefix = "17305_prdid_"; // 产品前缀
    private String sourceName;
    private String appKey;
    private boolean enableDebug;
    private Object extra;
    private String fanliUrl = "http://rebate.example/";
    private String testApiUrl = "https://test-api.service.example/"; // 服务测试地址
    private String apiUrl = "https://api.service.example/"; // 服务器地址
    private String testApiFallbackUrl = "https://test-api.service.example/"; // 服务测试地址
    private String apiFallbackUrl = "https://api.service.example/"; // 服务器地址
    private List<Class<?>> excludedClasses;

    /**
     * Filled from the builder's sourceCode, so it reflects setSourceCode and is 0 when that setter
     * is not called.
     */
    private int pageSize;

    /**
     * Both enableCache and enableCrash are copied from the builder's one enableCache flag, so
     * after build they always hold the same value.
     */
    private boolean enableCache = false;
    private boolean enableCrash = false;

    /**
     * The builder's default is true, so auto tracking is on unless setEnableAutoTrack(false) is
     * called.
     */
    private boolean enableAutoTrack;
    /**
     * Set through setEnableTrack via the builder's enableTrackOpt field, separate from
     * enableAutoTrack.
     */
    private boolean enableTrack;

    private SensorsConfig sensorsConfig; // sensors详细配置类

    /**
     * Copied from the builder's fallbackUrl field.
     */
    private String title;

    /**
     * Copied from configName, which setConfig and setConfigName both write, so whichever runs
     * later wins.
     */
    private String bucketName;

    /**
     * Copied from the builder's level, which starts at 1, so a priority never set reads as 1
     * rather than 0.
     */
    private int priority;

    private String routeName;

    private NotificationConfig notificationConfig;
    /**
     * Gives the builder's previewUrl, or label when that was null or empty at build time; for
     * example, previewUrl "" with label "demo" gives "demo".
     */
    public String getPreviewUrl() {
        return previewUrl;
    }


    public String getTestApiUrl() {
        return testApiUrl;
    }


    public String getUid() {
        return uid;
    }


    public String getAppKey() {
        return appKey;
    }


    /**
     * Gives what build copied from the builder's versionName field.
     */
    public String getSourceName() {
        return sourceName;
    }


    public String getSensorsUrl() {
        return sensorsUrl;
    }


    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }


    public List<Class<?>> getExcludedClasses() {
        return excludedClasses;
    }


    public String getSensorsTestUrl() {
        return sensorsTestUrl;
    }


    public String getNickname() {
        return nickname;
    }


    public SensorsConfig getSensorsConfig() {
        return sensorsConfig;
    }


    public boolean isAutoTrack() {
        return enableAutoTrack;
    }


    /**
     * Gives the raw string, so a caller needing a number must parse it, for example "200000".
     */
    public String getTimeout() {
        return timeout;
    }


    /**
     * Gives the value passed to setSourceCode, or 0 if it was never called.
     */
    public int getPageSize() {
        return pageSize;
    }


    public String getTitle() {
        return title;
    }


    public String getApiFallbackUrl() {
        return apiFallbackUrl;
    }


    /**
     * Gives the name passed last to setConfig or setConfigName.
     */
    public String getBucketName() {
        return bucketName;
    }


    public boolean isCacheEnabled() {
        return enableCache;
    }


    public String getSource() {
        return source;
    }


    /**
     * Gives 1 unless setLevel changed it.
     */
    public int getPriority() {
        return priority;
    }


    public String getTag() {
        return tag;
    }


    /**
     * Reflects setEnableTrack, which is a separate flag from the one isAutoTrack returns.
     */
    public boolean isTrackEnabled() {
        return enableTrack;
    }


    public String getAlias() {
        return alias;
    }


    public String getApiUrl() {
        return apiUrl;
    }


    public String getHost() {
        return host;
    }


    public String getLabel() {
        return label;
    }


    public String getSceneId() {
        return sceneId;
    }


    public String getRegion() {
        return region;
    }


    public boolean isLogEnabled() {
        return enableLog;
    }


    public String getTestApiFallbackUrl() {
        return testApiFallbackUrl;
    }


    public String getSecret() {
        return secret;
    }


    public String getKeyword() {
        return keyword;
    }


    public String getToken() {
        return token;
    }


    /**
     * Mutable collector of settings: setters can be called in any order and return this for
     * chaining, and build checks nothing except the previewUrl fallback.
     */
    public static final class AppConfigBuilder {
        private String notice;
        private DeviceInfo deviceInfo;
        private String region = "";
        private String cityCode = "";
        private String source = "";
        private String alias = "";
        private String tag = "";
        private String label = "";
        /**
         * These defaults match AppConfig's own initializers, so build copies the same values when
         * no setter changes them.
         */
        private String productPrefix = "17305_prdid_";
        private String sensorsUrl = "https://sensors.datahub.example:4006/sa?project=maibuhuan";
        private String sensorsTestUrl = "http://sensorstest.datahub.example/sa?project=maibuhuan_test";
        private String timeout = "200000";
        private String keyword = "";
        private String uid = "";
        private String host = "";
        private String secret = "";
        private String token = "";
        private String nickname = "";
        private String previewUrl = "";
        private String versionName;
        private int retryCount = 0;
        private boolean enableDebug;
        private boolean enableSensors;
        private boolean enableCache = false;
        private boolean enableLog = false;
        @NonNull
        private Class<?> homeClass;
        @NonNull
        private Class<?> launchClass;
        @NonNull
        private String appKey = "";
        private String extraData;
        private String platform = "1";
        private Object extraObject;
        private String fallbackUrl;
        private List<Class<?>> excludedList;
        private SensorsConfig sensorsConfig;
        private String routeName;
        private int sourceCode;
        private boolean enableTrackOpt;
        private String sceneId = "";
        private boolean enableAutoTrack = true;
        private NotificationConfig notification;
        /**
         * Copied to the config's priority in build.
         */
        private int level = 1;
        private String channel;
        private String defaultChannel = "bbznet";
        private String configName;

        /**
         * Writes the same field as setConfigName, and both end up as the config's bucketName.
         */
        public AppConfigBuilder setConfig(String configname) {
            configName = configname;
            return this;
        }


        public AppConfigBuilder setConfigName(String configName) {
            this.configName = configName;
            return this;
        }


        public AppConfigBuilder setTimeout(String timeout) {
            this.timeout = timeout;
            return this;
        }


        public AppConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }


        public AppConfigBuilder setEnableAutoTrack(boolean enableAutoTrack) {
            this.enableAutoTrack = enableAutoTrack;
            return this;
        }


        /**
         * Stored as enableTrackOpt and copied to the config's enableTrack.
         */
        public AppConfigBuilder setEnableTrack(boolean enableTrack) {
            enableTrackOpt = enableTrack;
            return this;
        }


        public AppConfigBuilder setDeviceInfo(DeviceInfo deviceinfo) {
            deviceInfo = deviceinfo;
            return this;
        }


        public AppConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        public AppConfigBuilder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }


        public AppConfigBuilder setHost(String host) {
            this.host = host;
            return this;
        }


        /**
         * Stores the value build copies into the config's channel field.
         */
        public AppConfigBuilder setGroupName(String channel) {
            this.channel = channel;
            return this;
        }


        public AppConfigBuilder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }


        public AppConfigBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }


        /**
         * Replaces the empty-string default, and build copies the value as it is.
         */
        public AppConfigBuilder setAppKey( @NonNull String appkey) {
            appKey = appkey;
            return this;
        }


        public AppConfigBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }


        public AppConfigBuilder setSensorsTestUrl(String sensorsTestUrl) {
            this.sensorsTestUrl = sensorsTestUrl;
            return this;
        }


        public AppConfigBuilder setEnableSensors(boolean enableSensors) {
            this.enableSensors = enableSensors;
            return this;
        }


        /**
         * Sets launchClass; homeClass is set by setPageClass instead.
         */
        public AppConfigBuilder setDataClass( @NonNull Class<?> launchClass) {
            this.launchClass = launchClass;
            return this;
        }


        public AppConfigBuilder setRouteName(String routeName) {
            this.routeName = routeName;
            return this;
        }


        public AppConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }


        /**
         * The value becomes pageSize on the built config.
         */
        public AppConfigBuilder setSourceCode(int sourceCode) {
            this.sourceCode = sourceCode;
            return this;
        }


        /**
         * Creates a new AppConfig on every call, so one builder can produce several configs, and
         * later setter calls leave configs already built unchanged.
         */
        public AppConfig build() {
            AppConfig appconfig = new AppConfig();
            appconfig.nickname = nickname;
            appconfig.region = region;
            appconfig.tag = tag;
            appconfig.label = label;
            appconfig.productPrefix = productPrefix;
            appconfig.sensorsUrl = sensorsUrl;
            appconfig.source = source;
            appconfig.alias = alias;
            appconfig.timeout = timeout;
            appconfig.keyword = keyword;
            appconfig.uid = uid;
            appconfig.host = host;
            appconfig.platform = platform;
            appconfig.sensorsTestUrl = sensorsTestUrl;
            appconfig.previewUrl = previewUrl;
            appconfig.cityCode = cityCode;
            appconfig.secret = secret;
            appconfig.sceneId = sceneId;
            appconfig.token = token;
            appconfig.retryCount = retryCount;
            appconfig.enableDebug = enableDebug;
            appconfig.priority = level;
            appconfig.notificationConfig = notification;
            appconfig.enableLog = enableLog;
            appconfig.bucketName = configName;
            appconfig.title = fallbackUrl;
            appconfig.enableAutoTrack = enableAutoTrack;
            appconfig.sensorsConfig = sensorsConfig;
            appconfig.homeClass = homeClass;
            appconfig.launchClass = launchClass;
            appconfig.extraData = extraData;
            appconfig.pageSize = sourceCode;
            appconfig.extra = extraObject;
            appconfig.excludedClasses = excludedList;
            appconfig.sourceName = versionName;
            appconfig.appKey = appKey;
            appconfig.enableCache = enableCache;
            appconfig.enableCrash = enableCache;
            appconfig.deviceInfo = deviceInfo;
            appconfig.routeName = routeName;
            appconfig.appVersion = notice;
            appconfig.channel = channel;
            appconfig.enableTrack = enableTrackOpt;
            // Runs on every build, so these two classes last received the debug flag of the most
            // recent build.
            HostChecker.setOverrideEnabled(enableDebug);
            TrackingToggle.setOverrideEnabled(enableDebug);

            // 未设置预览地址时使用 label
            if (TextUtils.isEmpty(previewUrl)) {
                appconfig.previewUrl = label; 
            }
            return appconfig;
        }


        public AppConfigBuilder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }


        public AppConfigBuilder setToken(String token) {
            this.token = token;
            return this;
        }


        public AppConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }


        /**
         * Sets the value build copies into priority; without this call it stays 1.
         */
        public AppConfigBuilder setLevel(int level) {
            this.level = level;
            return this;
        }


        public AppConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }


        public AppConfigBuilder setSource(String source) {
            this.source = source;
            return this;
        }


        public AppConfigBuilder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }


        /**
         * A null or empty value here makes build use label instead.
         */
        public AppConfigBuilder setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
            return this;
        }


        /**
         * Sets homeClass, which build copies to the config's homeClass.
         */
        public AppConfigBuilder setPageClass( @NonNull Class<?> homeClass) {
            this.homeClass = homeClass;
            return this;
        }


        public AppConfigBuilder setSensorsUrl(String sensorsUrl) {
            this.sensorsUrl = sensorsUrl;
            return this;
        }


        /**
         * Overrides the prefix default that the builder shares with AppConfig.
         */
        public AppConfigBuilder setProductPrefix(String productPrefix) {
            this.productPrefix = productPrefix;
            return this;
        }

    }
}
