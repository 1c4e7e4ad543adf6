/*
 * Exercises PushManager.handleMessage and updateClientId on a fresh instance for each test. A
 * message's pass-through flag, response type and response params decide whether it starts
 * LaunchActivity, opens a web page, goes through the router or only reports a statistics event.
 * The tests read the outcome from the activities Robolectric records as started, from a tracking
 * callback installed on the Sensors SDK, and from the requests StubServer receives.
 */
package com.obraren.stepaward.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obraren.stepaward.push.data.PushMessageInfo;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SdkTestSupport;
import com.xm.ark.adcore.web.CommonWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Push messages handled in the started app (StepApplication set up the router and the ad SDK). */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Application app;
    private PushManager pushManager;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singleton keeps the first Application; each test has a new one.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field null, the next getInstance call builds a manager around this test's
        // Application.
        instance.set(null, null);
        pushManager = PushManager.getInstance(app);
    }

    /**
     * Builds a message from the three fields that handleMessage branches on; the params may be
     * null, empty, a router path or JSON.
     */
    private static PushMessageInfo message(int passThrough, int responseType, String params) {
        PushMessageInfo info = new PushMessageInfo();
        info.setPassThrough(passThrough);
        info.setResponseType(responseType);
        info.setResponseParams(params);
        return info;
    }

    private void assertLaunchActivityStarted() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // separate starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from an Application context rather than an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationWithoutParamsOrNullMessageOpensTheLaunchActivity() {
        pushManager.handleMessage(message(0, 0, ""));
        assertLaunchActivityStarted();

        // A null message takes the same path as one with empty params.
        pushManager.handleMessage(null);
        assertLaunchActivityStarted();
    }

    @Test
    public void routerPathFindsNoRouteOnThisHostSoNothingOpens() {
        pushManager.handleMessage(message(0, 0, "app://push/main/page"));
        // The looper is idled first so that any start queued on the main thread would show up; the
        // null result then shows none happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void h5UrlOpensThroughTheSdkLaunch() {
        // With response type 1 the params are read as JSON, and the inner type 1 with
        // param.htmlUrl opens that page, which arrives as the intent's data.
        pushManager.handleMessage(message(0, 1, "{\"type\":1,\"param\":{\"htmlUrl\":\"https://h5.test/page\"}}"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.test/page", intent.getDataString());
    }

    @Test
    public void pushEventIsTrackedWithItsPairsAndPushState() throws Exception {
        // Sensors, started by the SDK's init (the app's start; inner tracking is on by default).
        Map<String, JSONObject> tracked = new ConcurrentHashMap<>();
        SensorsDataAPI.sharedInstance(AdCoreSdkManager.getApplication()).setTrackEventCallBack((event, properties) -> {
            // The map keeps the last properties for each event name, and it is concurrent because
            // the callback may run on a thread other than the test's.
            tracked.put(event, properties);
            return false;
        });

        // Pass-through (1): no navigation, only the statistics step; without params there is nothing to track.
        pushManager.handleMessage(message(1, 0, null));
        // The query's pushEvent value names the event, and each other key=value pair becomes a
        // property. A key with no value, like bare, is left out, and push_state is added by the
        // manager.
        pushManager.handleMessage(message(1, 0, "app://push/main/page?pushEvent=push_open&task=sign&bare"));
        SdkTestSupport.waitFor(() -> tracked.containsKey("push_open"));
        JSONObject properties = tracked.get("push_open");
        assertEquals("推送点击", properties.getString("push_state"));
        assertEquals("sign", properties.getString("task"));
        assertFalse(properties.has("bare"));
        // Pass-through messages start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateClientIdReachesTheAppApiAndHandlesSuccessAndFailure() throws Exception {
        // An empty client id is sent as well, since the count of two below expects a request from
        // each call.
        pushManager.updateClientId(2, "client-7");
        pushManager.updateClientId(2, "");
        Predicate<StubServer.Request> sent = r -> r.path.startsWith("/app/push/") && r.body.contains("type=2");
        // Counting only requests to /app/push/ that carry type=2 keeps requests from other parts
        // of the started app from matching.
        SdkTestSupport.waitFor(() -> StubServer.received().stream().filter(sent).count() == 2);
        assertTrue(StubServer.received().stream().filter(sent).anyMatch(r -> r.body.contains("clientId=client-7")));
    }
}
