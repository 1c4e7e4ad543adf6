/*
 * Gives each SDK test a freshly reset SDK and shared helpers. resetSdk starts StubServer and,
 * through reflection, clears AdCoreSdkManager's static state, the config manager's fetching flag,
 * the registered module services and the high-eCPM cache. freshSdk runs that reset, then fixes the
 * device's ANDROID_ID and returns the Robolectric application. Call it before any init so the SDK
 * starts from nothing. appParams, waitFor and received then serve the tests: a builder with fixed
 * values, a loop that drives the main looper until a condition holds, and a count of requests per
 * path.
 */
package com.xm.ark.adcore.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.base.services.ModuleService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in, resets the SDK's static state, builds params as AppLauncher does. */
public abstract class SdkTestSupport {

    /** Resets the SDK's static state; from @BeforeClass, the app's start then runs the whole init again. */
    public static void resetSdk() throws Exception {
        StubServer.start();
        // Each name must be a declared static field of AdCoreSdkManager; if one is missing,
        // getDeclaredField throws NoSuchFieldException and the reset fails.
        for (String name : new String[]{"initialized", "preInitDone", "sceneParams", "deviceIdManager",
                "pendingChannel", "wxCallback", "application"}) {
            Field field = AdCoreSdkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // A primitive boolean field cannot take null, so boolean fields get false and every
            // other field gets null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        Field mdid = AdCoreSdkManager.class.getDeclaredField("mdidInfo");
        mdid.setAccessible(true);
        // Unlike the fields above, mdidInfo gets a new empty MdidInfo instead of null.
        mdid.set(null, new MdidInfo());
        // a config request whose answer went to an earlier test's main looper never ends here
        Field fetching = AdConfigManager.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        ((AtomicBoolean) fetching.get(AdConfigManager.getInstance())).set(false);
        Field services = ModuleService.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        // the high-eCPM loader keeps an earlier test's position configs for 12 hours
        HighEcpmConfigCache.saveConfig(null);
    }

    public static Application freshSdk() throws Exception {
        resetSdk();
        Application app = RuntimeEnvironment.getApplication();
        // Set after the reset, so every test reads the same ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        return app;
    }

    /** The builder chain of AppLauncher.buildAdParams, with the app's fixed values. */
    static SceneAdParams.Builder appParams(Runnable startup) {
        return SceneAdParams.builder()
                .isDebug(false).mainActivityClass(Object.class).beforeLogoutHandler(Object.class)
                .netMode(1).testDeviceId("").testAdId("").channel("1").appVersion("2.0.1")
                .appVersionCode(201).showDialog(true).appName("Step award").abTestGroup("")
                .isInternalDevice(false).activityChannel(null).wxAppId("YOUR_WX_APP_ID")
                .gdtAppId("YOUR_GDT_APP_ID").csjAppId("YOUR_CSJ_APP_ID").xiaomiAppId("")
                .bucketConfig(null).bqGameAppId("").startupCallback(startup)
                .requestHeaderProvider(() -> {
                    try {
                        // JSONObject.put declares the checked JSONException, which a provider
                        // lambda cannot throw, so it is rethrown unchecked.
                        return new JSONObject().put("appVersion", "2.0.1");
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                })
                .enableAccountSystem(false).kuaiShouAppId("YOUR_KUAISHOU_APP_ID").baiduAppId("")
                .sigmobAppId("").sigmobAppKey("").mobvistaAppId("").mobvistaAppKey("").oneWayAppId("")
                .userSession("").hongYiAppId("").tongWanAppKey("").userId("").plbAppKey("")
                .enablePreload(true).rewardTipText("点击领取提现红包").enableCache(true)
                .enableRewardEntrance(true).rsaPublicKey("").wangMaiAppKey("").wangMaiAppToken("")
                .bingomobiAppId("").enableAggressiveReward(true).mainActivityClass(Object.class)
                .reviewMode(0);
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and then sleeps 20 ms, which gives answers from other
        // threads time to post; if the condition already holds, the loop is skipped.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted during the final sleep before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in 5 s", condition.getAsBoolean());
    }

    static long received(String path) {
        // Counts every recorded request whose path matches exactly; this is 0 when there is none.
        return StubServer.received().stream().filter(r -> r.path.equals(path)).count();
    }
}
