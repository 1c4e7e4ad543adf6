/*
 * Carries the configuration an SDK user supplies at startup: app and platform ids, feature flags,
 * callbacks and handlers. Values are written through the nested Builder, which sets the fields of
 * one instance directly and returns that same instance from build(). Only a subset of the fields
 * can be read through getters. userIdentify and activityChannel can also be changed after building
 * through setters. Unset fields keep Java defaults, except enableInnerTrack, which starts true,
 * and maxAdCacheMinute, which starts at -1.
 */
package com.xm.ark.adcore.core;

import com.xm.ark.base.log.LogConfigE;

import org.json.JSONObject;

import unnamed.AidListener;
import unnamed.ShumengInitListener;

/**
 * SDK 使用方传入的初始化参数，由 {@link #builder()} 构建
 */
public class SceneAdParams {

    /**
     * 每次请求时提供接口请求头
     */
    public interface RequestHeaderHandler {
        JSONObject getRequestHeader();
    }

    /**
     * 引流到业务模块的登录页
     */
    public interface GotoLoginHandler {
        void handle();
    }

    private boolean debug;
    /**
     * Held as Class<?> with no type bound, so the builder accepts any class.
     */
    private Class<?> mainActivityClass;
    private Class<?> beforeLogoutHandler;
    private int netMode;
    private String testDeviceId;
    private String testAdId;
    private String channel;
    private String appVersion;
    private int appVersionCode;
    private boolean showDialog;
    private String appName;
    private String abTestGroup;
    private boolean internalDevice;
    private String activityChannel;
    private String wxAppId;
    private String gdtAppId;
    private String csjAppId;
    private String xiaomiAppId;
    /**
     * Kept as a plain Object, and the builder stores whatever is passed without conversion.
     */
    private Object bucketConfig;
    private String bqGameAppId;
    private Runnable startupCallback;
    private RequestHeaderHandler requestHeaderHandler;
    private boolean enableAccountSystem;
    private String kuaiShouAppId;
    private String baiduAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String oneWayAppId;
    private String userSession;
    private String hongYiAppId;
    private String tongWanAppKey;
    private String userId;
    private String plbAppKey;
    private boolean enablePreload;
    private String rewardTipText;
    private boolean enableCache;
    private boolean enableRewardEntrance;
    private String rsaPublicKey;
    private String wangMaiAppKey;
    private String wangMaiAppToken;
    private String bingomobiAppId;
    private boolean enableAggressiveReward;
    private int reviewMode;
    private AidListener aidListener;
    private boolean enableAidRiskManagement;
    private GotoLoginHandler gotoLoginHandler;
    private String shuMengAppKey;
    private ShumengInitListener shumengInitListener;

    // 运行期可变的值
    private String userIdentify;
    /**
     * getLogConfig returns this array itself, not a copy.
     */
    private LogConfigE[] logConfig;
    /**
     * This is the only boolean here that defaults to true; enableInnerTrack(false) on the builder
     * turns it off.
     */
    private boolean enableInnerTrack = true;
    private int flags;
    private int privacyCategory;
    private boolean needRequestIMEI;
    private boolean needInitOaid;
    /**
     * Starts at -1, not 0, so a caller reading getMaxAdCacheMinute sees -1 until the value is
     * assigned.
     */
    private int maxAdCacheMinute = -1;
    private String csjGameAppId;
    private String prdid;
    private String shumeiAppId;
    private String rewardUnit;

    /**
     * Each call returns a new Builder with its own fresh SceneAdParams.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getUserIdentify() {
        return userIdentify;
    }

    /**
     * The builder has no method for userIdentify, so this setter is the only way to give it a
     * value.
     */
    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }

    public boolean isDebug() {
        return debug;
    }

    public LogConfigE[] getLogConfig() {
        return logConfig;
    }

    public boolean isEnableInnerTrack() {
        return enableInnerTrack;
    }

    public int getFlags() {
        return flags;
    }

    public int getPrivacyCategory() {
        return privacyCategory;
    }

    public String getShuMengAppKey() {
        return shuMengAppKey;
    }

    public ShumengInitListener getShumengInitListener() {
        // Null unless shumengInitListener was set on the builder.
        return shumengInitListener;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    /**
     * Overwrites whatever the builder's activityChannel method set.
     */
    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    public boolean isNeedRequestIMEI() {
        return needRequestIMEI;
    }

    public int getNetMode() {
        return netMode;
    }

    public String getChannel() {
        return channel;
    }

    public int getMaxAdCacheMinute() {
        return maxAdCacheMinute;
    }

    public String getCsjGameAppId() {
        return csjGameAppId;
    }

    /**
     * Null unless gotoLoginHandler was set, so callers must check before calling handle().
     */
    public GotoLoginHandler getGotoLoginHandler() {
        return gotoLoginHandler;
    }

    public String getPrdid() {
        return prdid;
    }

    /**
     * 开启了账号体系即存在登录模块
     */
    public boolean isExistsLoginModule() {
        // No check for any module is made. The result is the enableAccountSystem flag as set on
        // the builder, and it is false by default.
        return enableAccountSystem;
    }

    /**
     * Returns null when no provider was given to the builder, so callers must check before calling
     * getRequestHeader.
     */
    public RequestHeaderHandler getRequestHeaderHandler() {
        return requestHeaderHandler;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isNeedInitOaid() {
        return needInitOaid;
    }

    public String getShumeiAppId() {
        return shumeiAppId;
    }

    /**
     * Null unless aidListener was set on the builder.
     */
    public AidListener getAidListener() {
        return aidListener;
    }

    public boolean isEnableAidRiskManagement() {
        return enableAidRiskManagement;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * Null unless the builder's startupCallback was called, so callers must check before calling
     * run().
     */
    public Runnable getStartupCallback() {
        return startupCallback;
    }

    /**
     * Every method writes one field of the shared instance and returns this. Calls therefore
     * chain, and a later call for the same field overwrites an earlier one.
     */
    public static class Builder {
        /**
         * Created once per Builder and never replaced.
         */
        private final SceneAdParams p = new SceneAdParams();

        /**
         * Sets debug, which is read back through isDebug on the params.
         */
        public Builder isDebug(boolean debug) {
            p.debug = debug;
            return this;
        }

        /**
         * Takes any Class; no check is made here that it is an Activity.
         */
        public Builder mainActivityClass(Class<?> mainActivityClass) {
            p.mainActivityClass = mainActivityClass;
            return this;
        }

        public Builder beforeLogoutHandler(Class<?> beforeLogoutHandler) {
            p.beforeLogoutHandler = beforeLogoutHandler;
            return this;
        }

        /**
         * Stored as given, with no validation, and getNetMode returns it unchanged.
         */
        public Builder netMode(int netMode) {
            p.netMode = netMode;
            return this;
        }

        public Builder testDeviceId(String testDeviceId) {
            p.testDeviceId = testDeviceId;
            return this;
        }

        public Builder testAdId(String testAdId) {
            p.testAdId = testAdId;
            return this;
        }

        public Builder channel(String channel) {
            p.channel = channel;
            return this;
        }

        public Builder appVersion(String appVersion) {
            p.appVersion = appVersion;
            return this;
        }

        public Builder appVersionCode(int appVersionCode) {
            p.appVersionCode = appVersionCode;
            return this;
        }

        public Builder showDialog(boolean showDialog) {
            p.showDialog = showDialog;
            return this;
        }

        public Builder appName(String appName) {
            p.appName = appName;
            return this;
        }

        public Builder abTestGroup(String abTestGroup) {
            p.abTestGroup = abTestGroup;
            return this;
        }

        public Builder isInternalDevice(boolean internalDevice) {
            p.internalDevice = internalDevice;
            return this;
        }

        /**
         * activityChannel can also be replaced after build through setActivityChannel.
         */
        public Builder activityChannel(String activityChannel) {
            p.activityChannel = activityChannel;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            p.wxAppId = wxAppId;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            p.gdtAppId = gdtAppId;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            p.csjAppId = csjAppId;
            return this;
        }

        public Builder xiaomiAppId(String xiaomiAppId) {
            p.xiaomiAppId = xiaomiAppId;
            return this;
        }

        public Builder bucketConfig(Object bucketConfig) {
            p.bucketConfig = bucketConfig;
            return this;
        }

        public Builder bqGameAppId(String bqGameAppId) {
            p.bqGameAppId = bqGameAppId;
            return this;
        }

        /**
         * SDK 初始化完成后在主线程回调
         */
        public Builder startupCallback(Runnable startupCallback) {
            p.startupCallback = startupCallback;
            return this;
        }

        /**
         * Named requestHeaderProvider, but stores into requestHeaderHandler, which is read back by
         * getRequestHeaderHandler.
         */
        public Builder requestHeaderProvider(RequestHeaderHandler requestHeaderHandler) {
            p.requestHeaderHandler = requestHeaderHandler;
            return this;
        }

        /**
         * This flag alone decides isExistsLoginModule.
         */
        public Builder enableAccountSystem(boolean enableAccountSystem) {
            p.enableAccountSystem = enableAccountSystem;
            return this;
        }

        public Builder kuaiShouAppId(String kuaiShouAppId) {
            p.kuaiShouAppId = kuaiShouAppId;
            return this;
        }

        public Builder baiduAppId(String baiduAppId) {
            p.baiduAppId = baiduAppId;
            return this;
        }

        public Builder sigmobAppId(String sigmobAppId) {
            p.sigmobAppId = sigmobAppId;
            return this;
        }

        public Builder sigmobAppKey(String sigmobAppKey) {
            p.sigmobAppKey = sigmobAppKey;
            return this;
        }

        public Builder mobvistaAppId(String mobvistaAppId) {
            p.mobvistaAppId = mobvistaAppId;
            return this;
        }

        public Builder mobvistaAppKey(String mobvistaAppKey) {
            p.mobvistaAppKey = mobvistaAppKey;
            return this;
        }

        public Builder oneWayAppId(String oneWayAppId) {
            p.oneWayAppId = oneWayAppId;
            return this;
        }

        public Builder userSession(String userSession) {
            p.userSession = userSession;
            return this;
        }

        public Builder hongYiAppId(String hongYiAppId) {
            p.hongYiAppId = hongYiAppId;
            return this;
        }

        public Builder tongWanAppKey(String tongWanAppKey) {
            p.tongWanAppKey = tongWanAppKey;
            return this;
        }

        public Builder userId(String userId) {
            p.userId = userId;
            return this;
        }

        public Builder plbAppKey(String plbAppKey) {
            p.plbAppKey = plbAppKey;
            return this;
        }

        public Builder enablePreload(boolean enablePreload) {
            p.enablePreload = enablePreload;
            return this;
        }

        public Builder rewardTipText(String rewardTipText) {
            p.rewardTipText = rewardTipText;
            return this;
        }

        public Builder enableCache(boolean enableCache) {
            p.enableCache = enableCache;
            return this;
        }

        public Builder enableRewardEntrance(boolean enableRewardEntrance) {
            p.enableRewardEntrance = enableRewardEntrance;
            return this;
        }

        public Builder rsaPublicKey(String rsaPublicKey) {
            p.rsaPublicKey = rsaPublicKey;
            return this;
        }

        public Builder wangMaiAppKey(String wangMaiAppKey) {
            p.wangMaiAppKey = wangMaiAppKey;
            return this;
        }

        public Builder wangMaiAppToken(String wangMaiAppToken) {
            p.wangMaiAppToken = wangMaiAppToken;
            return this;
        }

        public Builder bingomobiAppId(String bingomobiAppId) {
            p.bingomobiAppId = bingomobiAppId;
            return this;
        }

        public Builder enableAggressiveReward(boolean enableAggressiveReward) {
            p.enableAggressiveReward = enableAggressiveReward;
            return this;
        }

        public Builder reviewMode(int reviewMode) {
            p.reviewMode = reviewMode;
            return this;
        }

        public Builder aidListener(AidListener aidListener) {
            p.aidListener = aidListener;
            return this;
        }

        public Builder enableAidRiskManagement(boolean enableAidRiskManagement) {
            p.enableAidRiskManagement = enableAidRiskManagement;
            return this;
        }

        /**
         * Only needed to turn the default true off.
         */
        public Builder enableInnerTrack(boolean enableInnerTrack) {
            p.enableInnerTrack = enableInnerTrack;
            return this;
        }

        public Builder gotoLoginHandler(GotoLoginHandler gotoLoginHandler) {
            p.gotoLoginHandler = gotoLoginHandler;
            return this;
        }

        public Builder shuMengAppKey(String shuMengAppKey) {
            p.shuMengAppKey = shuMengAppKey;
            return this;
        }

        public Builder shumengInitListener(ShumengInitListener shumengInitListener) {
            p.shumengInitListener = shumengInitListener;
            return this;
        }

        /**
         * Returns the builder's instance, not a copy. Builder methods called after build() change
         * params already handed out, and a second build() returns the same object.
         */
        public SceneAdParams build() {
            return p;
        }
    }
}
