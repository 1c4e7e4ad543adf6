/*
 * Customizes the base launcher's application start-up. On init it registers an EventBus handler
 * for login events. It also builds the ad SDK parameter set, and schedules notifications unless
 * review mode or push is disabled. Application creation is forwarded to a startup hook supplied by
 * the router. The nested LoginEventHandler keeps the SDK user identity and AppFlags.token in step
 * with login and logout events, which are delivered on the main thread.
 */
package com.obraren.step_obraren.application;

import android.app.Application;

import com.noah.tool.launch.BaseAppLauncher;
import com.qq.e.R;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.utils.AppLaunchHelper;
import com.quavafen.stepaward.module.logout.BeforeLogoutHandler;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.notify.NotificationHelper;
import com.xm.ark.adcore.core.SceneAdParams;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.obraren.tool.bucket.BucketManager;
import com.obraren.tool.network.ApiUrls;
import com.obraren.tool.router.RouterManager;
import com.obraren.tool.utils.HostChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ChannelUtils;
import unnamed.AppFlags;
import unnamed.ConfigReader;
import unnamed.AppStartupHook;

public class AppLauncher extends BaseAppLauncher {


    @Override
    public void onAppInit(Application application, boolean isMainProcess) {
        super.onAppInit(application, isMainProcess);
        // A fresh handler instance is registered on each onAppInit call, and nothing here
        // unregisters it.
        EventBus.getDefault().register(new LoginEventHandler());


        // Hook setup runs only in processes other than the main one.
        if (!isMainProcess) {
            setupHooks(application);
        }
    }

    private void setupHooks(Application application) {
    }

    @Override
    public SceneAdParams buildAdParams(Application app) {
        // Several values are derived here. The debug and internal-device flags both follow
        // HostChecker.isOverrideEnabled(). netMode is 1 unless the test server is selected, in
        // which case it is 0. reviewMode is 1 only when the channel string read from ConfigReader
        // equals "1", so a channel of "2" gives 0.
        SceneAdParams params = SceneAdParams.builder()
                .isDebug(HostChecker.isOverrideEnabled())
                .mainActivityClass(MainActivity.class)
                .beforeLogoutHandler(BeforeLogoutHandler.class)
                .netMode(!HostChecker.isTestServer() ? 1 : 0)
                .testDeviceId("")
                .testAdId("")
                .channel(ConfigReader.getChannel(app))
                .appVersion("2.0.1")
                .appVersionCode(201)
                .showDialog(AppFlags.shouldShowDialog())
                .appName(app.getResources().getString(R.string.app_name))
                .abTestGroup("")
                .isInternalDevice(HostChecker.isOverrideEnabled())
                .activityChannel(ChannelUtils.getActivityChannel())
                .wxAppId("YOUR_WX_APP_ID")
                .gdtAppId("YOUR_GDT_APP_ID")
                .csjAppId("YOUR_CSJ_APP_ID")
                .xiaomiAppId("")
                .bucketConfig(BucketManager.getInstance().getBucketConfig())
                .bqGameAppId("")
                .startupCallback(() -> {
                    // Forwards start-up to AppLaunchHelper.startUp, passing the literal "_" as its
                    // first argument and the application as its second.
                    AppLaunchHelper.startUp("_", app);
                })
                .requestHeaderProvider(() -> {
                    // The supplier calls ApiUrls.getRequestHeader each time it is invoked, so
                    // headers are computed per call rather than once.
                    return ApiUrls.getRequestHeader(app);
                })
                .enableAccountSystem(false)
                .kuaiShouAppId("YOUR_KUAISHOU_APP_ID")
                .baiduAppId("")
                .sigmobAppId("")
                .sigmobAppKey("")
                .mobvistaAppId("")
                .mobvistaAppKey("")
                .oneWayAppId("")
                .userSession("")
                .hongYiAppId("")
                .tongWanAppKey("")
                .userId("")
                .plbAppKey("")
                .enablePreload(true)
                .rewardTipText("点击领取提现红包")
                .enableCache(true)
                .enableRewardEntrance(true)
                .rsaPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==")
                .wangMaiAppKey("")
                .wangMaiAppToken("")
                .bingomobiAppId("")
                .enableAggressiveReward(true)
                .mainActivityClass(MainActivity.class)
                .reviewMode(ConfigReader.getChannel(app).equals("1") ? 1 : 0)
                .build();


        return params;
    }

    @Override
    public void initNotifications(Application application) {
        // Scheduling and the base implementation's notification setup both run only when neither
        // review mode nor the push-disabled flag is set; otherwise this does nothing.
        if (!AppFlags.isReviewMode() && !AppFlags.isPushDisabled()) {
            NotificationHelper.INSTANCE.scheduleNotification(application);
            super.initNotifications(application);
        }

    }

    @Override
    public void onAppStart(Application application) {
        // A null application, or a router that supplies no startup hook, skips the hook without
        // error.
        if (application != null) {
            AppStartupHook startupHook = RouterManager.getInstance().getStartupHook();
            if (startupHook != null) {
                startupHook.onApplicationCreate(application);
            }
        }
    }

    @Override
    public void onLaunchError(String message) {
    }

    /**
     * Receives LoginEvent posts from EventBus on the main thread once onAppInit has registered an
     * instance.
     */
    public static final class LoginEventHandler {

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void handleLogInOut(LoginEvent loginEvent) {

            if (loginEvent== null){
                return;
            }

            // Type 3 sets the identity and the app's token from the login token. Type 4 clears both
            // to an empty string. Other types change nothing.
            switch (loginEvent.getType()) {
                case 3:
                    Object object = loginEvent.getData();
                    // For type 3, the data must be a LoginResultBean; any other payload leaves the
                    // identity unchanged. Example: a bean whose token is t sets both the SDK user
                    // identity and AppFlags.token to t.
                    if (object instanceof LoginResultBean) {
                        LoginResultBean b = (LoginResultBean)object;
                        if (b != null) {
                            AdCoreSdkManager.setUserIdentify(b.getToken());
                            AppFlags.token = b.getToken();
                        }
                    }
                    break;
                // Type 4 is the last case, so falling out of the switch needs no break.
                case 4:
                    AdCoreSdkManager.setUserIdentify("");
                    AppFlags.token = "";
            }
        }
    }
}
