package com.xm.ark.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import cn.shuzilm.core.Main;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.xm.ark.adcore.ad.cacheNoty.AdCacheMonitor;
import com.xm.ark.adcore.ad.controller.AdControllerManager;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.core.launch.LaunchUtils;
import com.xm.ark.adcore.core.managers.ManagersInitializer;
import com.xm.ark.adcore.core.managers.ProcessLifecycleObserver;
import com.xm.ark.adcore.global.IProcess;
import com.xm.ark.adcore.oaid.OaidHelper;
import com.xm.ark.adcore.utils.ap.AppPackageHelper;
import com.xm.ark.adcore.utils.common.CountDownGate;
import com.xm.ark.base.BaseApplicationProxy;
import com.xm.ark.base.beans.GeneralWinningDialogBean;
import com.xm.ark.base.beans.ali.IAliCallback;
import com.xm.ark.base.beans.wx.IWxCallback;
import com.xm.ark.base.beans.wx.WxUserLoginResult;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.base.log.LogConfigE;
import com.xm.ark.base.log.LogManagement;
import com.xm.ark.base.logout.LogoutUiStyle;
import com.xm.ark.base.net.NetSeverUtils;
import com.xm.ark.base.net.SecureVerifier;
import com.xm.ark.base.net.imageLoader.ImageOptionUtils;
import com.xm.ark.base.sdk.SceneStatusUtils;
import com.xm.ark.base.services.IAliLoginService;
import com.xm.ark.base.services.IInnerBuyService;
import com.xm.ark.base.services.ISupportService;
import com.xm.ark.base.services.IUserService;
import com.xm.ark.base.services.IWeChatService;
import com.xm.ark.base.services.ModuleService;
import com.xm.ark.base.services.function.FunctionInnerBuy;
import com.xm.ark.base.utils.device.Machine;
import com.xm.ark.base.utils.log.LogUtils;
import com.xm.ark.base.utils.sp.SharePrefenceUtils;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.base.wx.IWxLoginCallback;
import com.xm.ark.debug.ADLogPageDebug;
import com.xm.ark.debug.DebugSettings;
import com.xm.ark.debug.AccountDialog;
import com.xm.ark.debug.check.DebugChecker;
import com.xm.ark.deviceActivate.PrejudgeNatureBean;
import com.xm.ark.deviceActivate.PrejudgeNatureCallback;
import com.xm.ark.deviceActivate.DeviceActivateCallback;
import com.xm.ark.deviceActivate.PrejudgeManager;
import com.xm.ark.deviceActivate.PrivacyManager;
import com.xm.ark.deviceActivate.operation.OperationListener;
import com.xm.ark.deviceActivate.operation.OperationManager;
import com.xm.ark.encode.AESUtils;
import com.xm.ark.encode.EncodeUtils;
import com.xm.ark.privacyAgreement.PrivacyAgreementCallback;
import com.xm.ark.privacyAgreement.PrivacyAgreementState;
import com.xm.ark.privacyAgreement.PrivacyCategoryConfig;
import com.xm.ark.sensorsdata.SensorsTracker;
import com.xm.ark.sensorsdata.StatisticsDataAUtils;
import com.xm.ark.sensorsdata.InnerTrackLifecycleCallback;
import com.xm.ark.standard.ImeiProvider;
import com.xm.ark.standard.StandardConfig;
import com.xm.ark.statistics.StatisticsManager;
import com.obraren.step_obraren.ConfigDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStartupTask;
import unnamed.SignUtils;
import unnamed.SdkInitializer;
import unnamed.ProcessInitHelper;
import unnamed.ShumengInitListener;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import unnamed.BackgroundTaskManager;
import unnamed.ShumeiManager;
import unnamed.DeferredInitHelper;
import unnamed.DebugFlags;
import unnamed.ChannelUtils;
import unnamed.MessagePayload;
import unnamed.MessageEvent;
import unnamed.UserIdentifyEvent;

/**
 * SDK对外提供的调用入口：SDK的初始化以及内部数据向外部透出
 */
public class AdCoreSdkManager {

    private static boolean initialized;
    private static DeviceIdManager deviceIdManager;
    private static MdidInfo mdidInfo = new MdidInfo();
    private static String userToken;
    private static IWxLoginCallback wxLoginCallback;//微信登录Callback
    private static IWxCallback wxCallback;//微信登录Callback
    private static Application application;
    private static SceneAdParams sceneParams;//sdk使用方传入的参数对象
    private static AdHelper adHelper;
    private static boolean flagReady;
    private static String pendingChannel = null;
    private static boolean preInitDone;

    public static void startDeviceActivation(Activity activity) {
        PrivacyManager.getInstance().showBackPrivacyDialog(activity);
    }

    public static void showGeneralWinningDialog(GeneralWinningDialogBean generalWinningDialogBean, @NonNull SceneAdPath sceneAdPath) {
        ModuleService.getService(ISupportService.class).showGeneralWinningDialog(generalWinningDialogBean, sceneAdPath);
    }

    public static AdHelper getAdHelper() {
        return adHelper;
    }

    public static int getMustangUserNum() {
        IUserService service = ModuleService.getService(IUserService.class);
        if (service != null) {
            WxUserLoginResult wxUserLoginResult = service.getWxUserInfo();
            if (wxUserLoginResult != null) {
                return wxUserLoginResult.getMustangUserNum();
            }
        }
        return 0;
    }

    public static String getUserIdentify() {
        return sceneParams.getUserIdentify();
    }

    private static final CountDownGate initLatch = new CountDownGate(2);

    private static void requestAdHeadLogin() {

        if (PrivacyManager.getInstance().isActive())
            return;
        ModuleService.getService(IUserService.class).loginByAdHead(new Response.Listener<WxUserLoginResult>() {
            @Override
            public void onResponse(WxUserLoginResult response) {
                String sourceTag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("") + response.toString();
                String tag = ConfigDecoder.decode("");
                String desc2 = ConfigDecoder.decode("") + response.toString();
                if (wxCallback != null) {
                    wxCallback.loginCallback(response);
                }
                if (deviceIdManager != null) {
                    deviceIdManager.bindUuidToUser();
                }
                initLatch.release(1);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String sourceTag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("") + error.getMessage();

                //如果wxCallback不为空,就使用微信请求的回调 callback返回为null
                if (wxCallback != null) {
                    wxCallback.loginCallback(null);
                }
            }
        });
    }


    public static Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }

    public static void postMessage(String flag, String data) {
        MessagePayload messagePayload = new MessagePayload(flag, data);
        MessageEvent messageEvent = new MessageEvent(0, messagePayload);
        EventBus.getDefault().post(messageEvent);
    }


    public static void requestAdLoad() {
        if (!isInitialized()) {
            String desc = ConfigDecoder.decode("");
            return;
        }
        AdLoader.getLatestLoader().load();
    }

    public static FunctionInnerBuy getInnerBuyService() {
        if (initialized) {
            IInnerBuyService innerBuyService = ModuleService.getService(IInnerBuyService.class);
            if (innerBuyService != null) {
                return innerBuyService;
            }
        }
        return new IInnerBuyService.EmptyService();
    }

    public static boolean isDebugMode() {
        if (sceneParams == null) {
            return false;
        }

        return sceneParams.isDebug();
    }

    public static void setApplicationAndInit(Application application, boolean agreement, boolean showAlertWindowPermission) {
        AdCoreSdkManager.application = application;
        PrivacyManager.getInstance().updateActiveState(agreement, showAlertWindowPermission);
    }

    private static void initSdkComponents() {
        Utils.init(application);
        MMKV.initialize(application);
        if (isDebugMode()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ModuleService.init(application);
        LogConfigE[] configE = sceneParams.getLogConfig();
        if (configE == null) {
            configE = ADLogPageDebug.getLogConfigs();
            LogManagement.getInstance().initEnableLog(configE);
        } else {
            LogManagement.getInstance().initEnableLog(configE);
        }
        boolean mainProcess = isMainProcess(application);

        // 注册Activity生命周期监听
        if (mainProcess) {
            ActivityTracker activityTracker = new ActivityTracker(sceneParams);
            application.registerActivityLifecycleCallbacks(activityTracker);
        }

        StatisticsManager.getInstance(application).init();


        if (mainProcess) {
            if (sceneParams != null && sceneParams.isEnableInnerTrack()) {
                //注册内部Activity生命周期监听
                application.registerActivityLifecycleCallbacks(new InnerTrackLifecycleCallback());
                StatisticsDataAUtils.init();
                StatisticsDataAUtils.start();
            }
        }

        if (sceneParams != null) {
            DebugFlags.enabled = sceneParams.isDebug();


            SdkFlagManager.getInstance().setFlags(sceneParams.getFlags());
        }
        FileDownloader.setup(application);
        new ManagersInitializer().run();
        AdConfigManager.getInstance().init();
        PrivacyCategoryConfig.apply(sceneParams.getPrivacyCategory());
    }


    public static boolean checkDeviceNature(PrejudgeNatureBean bean) {
        return PrivacyManager.getInstance().shouldShowPrivacy(bean);
    }

    private static void initShuMeng(Application application, SceneAdParams sceneParams) {
        String shumengAppId = sceneParams.getShuMengAppKey();
        if (TextUtils.isEmpty(shumengAppId)) {
            ShumengInitListener shumengInitListener = sceneParams.getShumengInitListener();
            if (shumengInitListener != null) {
                shumengInitListener.onResult(false, null);
            }
            String tag = ConfigDecoder.decode("");
            return;
        }
        SharePrefenceUtils cdidPreference = new SharePrefenceUtils(application, ConfigDecoder.decode(""));
        //key
        String cdidKey = ConfigDecoder.decode("");
        String prevCdid = cdidPreference.getString(cdidKey);
        /* ================= 初始化SDK ================= */
        Main.init(application, shumengAppId);
        Main.setConfig(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
        Main.setConfig(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
        Main.getQueryID(application, sceneParams.getActivityChannel(), null, 1, queryID -> {
            // 只有包含非0字符的id才算有效
            boolean validId = false;
            if (!TextUtils.isEmpty(queryID)) {
                for (char c : queryID.trim().toCharArray()) {
                    if (c != '0') {
                        validId = true;
                        break;
                    }
                }
            }
            String tag = ConfigDecoder.decode("");
            String desc = ConfigDecoder.decode("") + queryID;

            if (!validId) {
                String tag1 = ConfigDecoder.decode("");
                String desc1 = ConfigDecoder.decode("");
                updateCdid(null);
            } else {
                String tag1 = ConfigDecoder.decode("");
                String desc1 = ConfigDecoder.decode("");
                updateCdid(queryID);
            }

            initLatch.release(2);
            ShumengInitListener shumengInitListener = sceneParams.getShumengInitListener();
            if (shumengInitListener != null) {
                shumengInitListener.onResult(validId, getMdidInfo().getCdid());
            }
        });

        CommonCachedExecutors.runInThread(() -> {
            try {
                initLatch.await(20, TimeUnit.SECONDS);
            } catch (Exception e) {

                String tag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("");
            }
            if (mdidInfo == null || TextUtils.isEmpty(mdidInfo.getCdid())) {

                String tag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("");
                return;
            }

            String currentCdid = mdidInfo.getCdid();


            if (!currentCdid.equals(prevCdid)) {
                String tag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("");
                ModuleService.getService(IUserService.class).updateUserCdid(currentCdid, response -> {
                    SharePrefenceUtils shareUtils = new SharePrefenceUtils(application, ConfigDecoder.decode(""));
                    shareUtils.putString(ConfigDecoder.decode(""), currentCdid);

                    String tag1 = ConfigDecoder.decode("");
                    String desc1 = ConfigDecoder.decode("");
                }, error -> {
                    String tag1 = ConfigDecoder.decode("");
                    String desc1 = ConfigDecoder.decode("") + error.networkResponse;
                });

            } else {
                String tag = ConfigDecoder.decode("");
                String desc = ConfigDecoder.decode("");
            }
        });
    }


    public static void openLaunchUrl(Context context, String jsonUrl) {
        LaunchUtils.openUrl(context, jsonUrl);
    }

    /**
     * 返回公参头状态信息
     */
    public static String getCommonStatusJson(Context context) {
        return SceneStatusUtils.getCommonStatusJson(context);
    }

    public static void showPrivacyDialog(Activity activity, PrivacyAgreementCallback callback) {
        PrivacyManager.getInstance().requestPrivacy(activity, callback);
    }

    /**
     * 返回当前进程名称
     *
     * @return 进程名称
     */
    public static String getProcessName() {
        return getCurProcessName(application);
    }

    public static void registerDeviceCallback(PrejudgeNatureCallback callback) {
        PrejudgeManager.getInstance().registerCallback(callback, false);
    }

    public static void reportDeviceError(int nature, String msg) {
        switch (nature) {
            case 5:
            case 6:
            case 7:
            case 10:
            case 10029:
            case 10030:
                break;
            default:
                PrejudgeManager.getInstance().reportError(nature, msg);
                break;
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }


    public static void setNotifyFlag(boolean notifyFlag) {
        SdkFlagManager.getInstance().setNotifyEnabled(notifyFlag);
    }

    public static void requestImei() {
        if (!sceneParams.isNeedRequestIMEI()) {
            throw new IllegalStateException(ConfigDecoder.decode(""));
        }
        ImeiProvider.getInstance().init(application);
    }

    public static boolean checkAdHelper() {
        if (adHelper != null) {
            throw null;
        }
        return false;
    }


    /**
     * @param application Application
     * @return 是否需要初始化，true 需要初始化；false 不需要初始化
     */
    private static boolean checkProcessAllowed(Application application) {
        boolean needInit = true;
        try {
            //判断application进程程名称
            String curProcessName = getProcessName();
            if (curProcessName != null) {
                curProcessName = curProcessName.replaceAll(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
                if (IProcess.excludedProcesses.contains(curProcessName)) {
                    needInit = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needInit;
    }


    //更新cdid
    public static MdidInfo updateCdid(String cdid) {
        mdidInfo.setCdid(cdid);
        return mdidInfo;
    }

    /**
     * 获取网络类型
     */
    public static int getNetMode() {
        return sceneParams == null ? 1 : sceneParams.getNetMode();
    }

    //初始化，核心初始化流程
    @MainThread
    public static void initCore(Application application, SceneAdParams sceneParams) {
        if (initialized) {
            return;
        }
        if (sceneParams.isDebug()) {
            String channel = sceneParams.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                Integer.parseInt(channel);
            }
        }
        Utils.init(application);

        AdCoreSdkManager.application = application;
        LogUtils.setDebug(sceneParams.isDebug());
        AdCoreSdkManager.sceneParams = sceneParams;

        BaseApplicationProxy.init(application);
        AppPackageHelper.init(application);
        long startTime = SystemClock.currentThreadTimeMillis();

        //初始化数盟SDK
        initShuMeng(AdCoreSdkManager.application, sceneParams);

        if (!checkProcessAllowed(application)) {
            return;
        }

        applyReflectionWorkaround();
        PrejudgeManager.getInstance().startPrejudge();

        Machine.initUserAgent(AdCoreSdkManager.application);

        if (!preInitDone) {
            initSdkComponents();
        }
        AdConfigManager.getInstance().loadConfig();

        if (deviceIdManager == null) {
            deviceIdManager = new DeviceIdManager();
        }

        deviceIdManager.checkAndFetchAid(AdCoreSdkManager.application, sceneParams);
        //初始化图片加载配置
        ImageOptionUtils.initImageLoaderConfig(AdCoreSdkManager.application);
        AdSourceManager.init(sceneParams);

        //初始化完成
        initialized = true;
        preInitDone = false;
        if (isMainProcess(AdCoreSdkManager.application)) {
            StatisticsManager.getInstance(application).start();
            //注册Lifecycle监听类
            ProcessLifecycleObserver.register();
            //高价缓存监听：前台时轮询高价缓存池，通知页面
            new AdCacheMonitor().activate();
            //开启后台任务
            runBackgroundInit(AdCoreSdkManager.application);

            ProcessInitHelper.init(AdCoreSdkManager.application);
        }

        int maxAdCacheMinute = sceneParams.getMaxAdCacheMinute();
        if (maxAdCacheMinute >= 0) {
            AdCacheManager.getInstance().setMaxCacheMinute(maxAdCacheMinute);
        }

        if (!TextUtils.isEmpty(sceneParams.getCsjGameAppId())) {
            initInnerTrackSdk();
        } else {
            String desc = ConfigDecoder.decode("");
        }
        applyPendingChannel();

        BackgroundTaskManager.getInstance().start();

        if (isDebugMode()) {
            DebugChecker.getInstance().check(AdCoreSdkManager.application);
        }

        new AppStartupTask().execute(AdCoreSdkManager.application);
    }

    public static MdidInfo updateDeviceId(String deviceId) {
        mdidInfo.setDeviceid(deviceId);
        return mdidInfo;
    }

    /**
     * 通用中奖弹窗
     */
    public static void showWinningDialog(String params, @NonNull SceneAdPath sceneAdPath) {
        ModuleService.getService(ISupportService.class).showGeneralWinningDialog(params, sceneAdPath);
    }

    private static void initInnerTrackSdk() {
        ConfigDecoder.decode("");

        String mainPackage = application.getPackageName();
        String processPrefix = mainPackage + ConfigDecoder.decode("");
        String processName = getProcessName();

        boolean isAllowedProcess = processName.equals(mainPackage) || processName.startsWith(processPrefix);

        if (!isAllowedProcess) {
            String desc = ConfigDecoder.decode("") + processName;
            return;
        }
        String desc = ConfigDecoder.decode("") + processName;
        SdkInitializer initializer = null;
        try {

            Class<?> initHelperClass = Class.forName(ConfigDecoder.decode(""));
            initializer = (SdkInitializer) initHelperClass.newInstance();
        } catch (Exception e) {
            String tag1 = ConfigDecoder.decode("");
        }

        if (initializer != null) {
            initializer.init(application);
        }
    }

    //返回mdidInfo 包含id和oaid
    public static MdidInfo getMdidInfo() {
        return mdidInfo;
    }

    /**
     * 引流到其他业务模块登录页面
     */
    public static void gotoLogin() {
        ensureInitialized();//保证SDK的初始化操作
        sceneParams.getGotoLoginHandler().handle();
    }


    public static String getChannel(Context context) {

        String channel = null;
        if (sceneParams != null) {
            channel = sceneParams.getChannel();
        }
        if (context != null) {

            if (isDebugMode()) {
                String debugChannel = DebugSettings.getInstance()
                        .getString(ConfigDecoder.decode(""), null);
                if (debugChannel != null) {
                    channel = debugChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelUtils.getChannel(context);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            return ConfigDecoder.decode("");
        }
        return channel;
    }

    /**
     * 传入的产品id
     */
    public static String getPrdid() {
        if (sceneParams != null) {
            return sceneParams.getPrdid();
        }
        return "";
    }

    public static void setUserIdentify(String token) {
        ensureInitialized();//确保初始化
        String oldToken = sceneParams.getUserIdentify();
        sceneParams.setUserIdentify(token);
        if (!TextUtils.equals(oldToken, token)) {
            EventBus.getDefault().post(new UserIdentifyEvent(1, token));
        }
    }

    public static IWxLoginCallback getWxLoginCallback() {
        return wxLoginCallback;
    }


    public static void showAccountDialog(Activity activity) {
        if (!(isPreInitDone() || isInitialized())) {
            String desc = ConfigDecoder.decode("");
            return;
        }
        new AccountDialog(activity).show();
    }

    public static LogoutUiStyle getLogoutUiStyle() {
        if (sceneParams != null && !sceneParams.isExistsLoginModule()) {
            return LogoutUiStyle.InfoClear;
        }
        return LogoutUiStyle.Default;
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(), context.getPackageName());
    }


    public static String getChannelName() {
        return getChannel(application);
    }

    public static JSONObject getRequestHeader() {
        if (sceneParams != null && sceneParams.getRequestHeaderHandler() != null) {
            JSONObject result = sceneParams.getRequestHeaderHandler().getRequestHeader();
            String androidId = Machine.getAndroidId(application);
            try {
                if (!result.has(ConfigDecoder.decode(""))) {
                    String encodedAndroidId = "";
                    if (!TextUtils.isEmpty(androidId)) {
                        encodedAndroidId = EncodeUtils.encode(androidId);
                    }
                    result.put(ConfigDecoder.decode(""), encodedAndroidId);
                }

                if (!result.has(ConfigDecoder.decode(""))) {
                    String encryptedAndroidId = "";
                    if (!TextUtils.isEmpty(androidId)) {
                        encryptedAndroidId = AESUtils.encrypt(androidId);
                    }
                    result.put(ConfigDecoder.decode(""), encryptedAndroidId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        JSONObject result = new JSONObject();
        String androidId;
        try {
            androidId = Machine.getAndroidId(application);
            result.put(ConfigDecoder.decode(""), AdCoreSdkManager.getSceneParams().getPrdid());
            result.put(ConfigDecoder.decode(""), ConfigDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
        try {
            String encryptedAndroidId = "";
            if (!TextUtils.isEmpty(androidId)) {
                encryptedAndroidId = AESUtils.encrypt(androidId);
            }
            result.put(ConfigDecoder.decode(""), encryptedAndroidId);

            String encodedAndroidId = "";
            if (!TextUtils.isEmpty(androidId)) {
                encodedAndroidId = EncodeUtils.encode(androidId);
            }
            result.put(ConfigDecoder.decode(""), encodedAndroidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isFlagReady() {
        return flagReady;
    }

    @Deprecated
    public static void deprecatedNoOp() {
        String desc = ConfigDecoder.decode("");
    }

    public static void openWebPage(Activity activity) {
        if (!isInitialized()) {
            String desc = ConfigDecoder.decode("");
            return;
        }
        try {
            JSONObject launchJson = new JSONObject();
            launchJson.put(ConfigDecoder.decode(""), ConfigDecoder.decode(""));

            JSONObject paramJson = new JSONObject();
            paramJson.put(ConfigDecoder.decode(""), NetSeverUtils.getHost2() + ConfigDecoder.decode("") + AppUtils.getAppName());
            paramJson.put(ConfigDecoder.decode(""), true);
            launchJson.put(ConfigDecoder.decode(""), paramJson);

            LaunchUtils.openUrl(activity, launchJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isPreInitDone() {
        return preInitDone;
    }

    public static String getWxAppId() {
        return sceneParams.getWxAppId();
    }

    //获取接口请求的公参
    public static String buildPheadJson(Context context) {
        JSONObject result = NetSeverUtils.getPheadJson(context);
        try {
            long timestamp = System.currentTimeMillis();
            result.put(ConfigDecoder.decode(""), timestamp);
            String sign = EncodeUtils.sign(result);
            result.put(ConfigDecoder.decode(""), sign);
            SecureVerifier.SecureVerifyAdHead(result);
        } catch (JSONException e) {
        }
        return result.toString();
    }

    public static void initOaid() {

        if (!sceneParams.isNeedInitOaid()) {
            throw new IllegalStateException(ConfigDecoder.decode(""));
        }

        OaidHelper.getInstance(application).init(application, new Runnable() {
            @Override
            public void run() {
                if (deviceIdManager != null) {
                    deviceIdManager.fetchAidWithLog(sceneParams);
                }
            }
        });

    }

    /**
     * 唤起微信登录界面
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void loginWithWx(Context context, IWxCallback callback) {
        ModuleService.getService(IWeChatService.class).callWxLoginAuthorize(context, 1, callback);
    }

    private static String currentProcessName;

    public static String getCurProcessName(Context context) {
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = com.xm.ark.base.utils.device.AppUtils.getCurProcessName(context);
        }
        return currentProcessName;
    }

    /**
     * 是否有登录标识
     *
     * @return 是否有登录
     */
    public static boolean hasUserIdentify() {
        return !TextUtils.isEmpty(sceneParams.getUserIdentify());
    }

    public static void showOperation(Activity activity, OperationListener operationListener) {
        if (!(isPreInitDone() || isInitialized())) {
            String desc = ConfigDecoder.decode("");
            return;
        }
        StandardConfig.setMode(0);
        OperationManager.getInstance().addListener(operationListener);
    }

    /**
     * 给传入的key进行签名
     *
     * @param key 传入的key
     */
    public static String signString(String key) {
        return SignUtils.sign(key);
    }

    /**
     * 设置激活状态，设置回调
     */
    public static void setDeviceListener(int event, DeviceActivateCallback callback) {
        PrejudgeManager.getInstance().setDeviceListener(event, callback);
    }

    // Android P及以上通过反射放开受限的访问
    private static void applyReflectionWorkaround() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> aClass = Class.forName(ConfigDecoder.decode(""));
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Class<?> aClass = Class.forName(ConfigDecoder.decode(""));
            Method method = aClass.getDeclaredMethod(ConfigDecoder.decode(""));
            method.setAccessible(true);
            Object classObj = method.invoke(null);

            Field declaredField = aClass.getDeclaredField(ConfigDecoder.decode(""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(classObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String event, JSONObject json) {
        if (!(isPreInitDone() || isInitialized())) {
            String desc = ConfigDecoder.decode("");
            return;
        }
        SensorsTracker.getInstance().track(event, json);
    }

    /**
     * true 表示已经激活
     */
    public static boolean isDeviceActivated() {
        return PrivacyManager.getInstance().isActive();
    }

    /**
     * 是否处于代理网络下面。
     */
    public static boolean isProxyNetwork() {

        return getNetMode() != 1;
    }

    private static void ensureInitialized() {
        if (!initialized) {
            throw new RuntimeException(ConfigDecoder.decode(""));
        }
    }


    public static void setUserToken(String userToken) {
        AdCoreSdkManager.userToken = userToken;
    }


    public static MdidInfo updateOaid(String oaid) {
        mdidInfo.setOaid(oaid);
        return mdidInfo;
    }

    public static String signRequestBody(@NonNull String body) {
        return EncodeUtils.signRequestBody(body);
    }


    public static SceneAdParams getSceneParams() {
        return sceneParams;
    }

    @MainThread
    public static void initLite(Application application, SceneAdParams sceneAdParams) {
        //保存初始化Application和传入参数
        AdCoreSdkManager.application = application;
        //检查进程是否被允许
        if (!checkProcessAllowed(application)) {
            return;
        }
        AdCoreSdkManager.sceneParams = sceneAdParams;
        //设置日志是否打印
        LogUtils.setDebug(sceneAdParams.isDebug());

        //初始化BaseApplicationProxy类
        BaseApplicationProxy.init(application);
        PrejudgeManager.getInstance().startPrejudge();
        //初始化UserAgent
        if (!PrivacyAgreementState.INSTANCE.isAgreed()) {
            Machine.initUserAgent(AdCoreSdkManager.application);
        }

        //标记sdk初始化
        if (!initialized) {
            preInitDone = true;
            initSdkComponents();

        }
        if (isMainProcess(AdCoreSdkManager.application)) {
            if (sceneAdParams.isNeedInitOaid() && !PrivacyAgreementState.INSTANCE.hasCachedAgreement()) {
                initOaid();
            }
            requestAdHeadLogin();
        }
    }

    /**
     * 设置活动渠道
     *
     * @param activityChannel 活动渠道
     */
    public static void setActivityChannel(String activityChannel) {

        if (!initialized) {
            pendingChannel = activityChannel;
            return;
        }
        ensureInitialized();
        if (TextUtils.isEmpty(activityChannel)) {
            return;
        }
        if (sceneParams != null) {
            sceneParams.setActivityChannel(activityChannel);
        }
        AdControllerManager.getInstance(application).setChannel(activityChannel);
    }

    /**
     * 设备id 优先获取设备id
     *
     * @return 设备id
     */
    public static String getDeviceIdOrAndroidId(Context context) {
        String result = getMdidInfo().getDeviceid();
        if (TextUtils.isEmpty(result)) {
            result = Machine.getAndroidId(context);
        }
        return result;
    }

    public static String getUserToken() {
        return userToken;
    }

    private static void applyPendingChannel() {
        if (!TextUtils.isEmpty(pendingChannel)) {
            setActivityChannel(pendingChannel);
            pendingChannel = null;
        }
    }


    /**
     * 唤起阿里登录界面
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public static void loginWithAli(Activity activity, IAliCallback callback) {
        ModuleService.getService(IAliLoginService.class).callAliLoginAuthorize(activity, callback);
    }


    /**
     * 获取活动渠道
     *
     * @return 活动渠道
     */
    public static String getActivityChannel() {
        if (sceneParams != null) {
            return sceneParams.getActivityChannel();
        }
        return "";
    }

    public static void init(Application application, boolean agreement) {
        setApplicationAndInit(application, agreement, true);
    }

    public static Application getApplication() {
        return application == null ? Utils.getApp() : application;
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private static void runBackgroundInit(Application app) {
        ThreadUtils.runInGlobalWorkThread(() -> {
            if (sceneParams != null && sceneParams.isNeedInitOaid()) {
                initOaid();
            }
            if (sceneParams != null && sceneParams.isNeedRequestIMEI()) {
                requestImei();
            }
            if (sceneParams != null) {
                requestAdHeadLogin();
            }

            if (sceneParams != null && !TextUtils.isEmpty(sceneParams.getShumeiAppId())) {
                ShumeiManager.getInstance().init(app, sceneParams.getShumeiAppId());
            }

            DeferredInitHelper.init();
        });
    }

}
