/*
 * Robolectric tests for the static AdCoreSdkManager API: user identity, channel lookup, the device
 * id, the request header and signed phead, EventBus messages, event tracking and the login hook.
 * Each test starts from freshSdk(). Most tests call initCore themselves, so the same call can be
 * checked before and after init. The class registers itself on the default EventBus only around
 * the calls under test. Its two subscribers append to the shared events list, which the assertions
 * compare in order.
 */
package com.xm.ark.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.xm.ark.adcore.ad.controller.AdControllerManager;
import com.xm.ark.debug.DebugSettings;
import com.xm.ark.encode.EncodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageEvent;
import unnamed.UserIdentifyEvent;

@RunWith(RobolectricTestRunner.class)
// the SDK is set up by the test itself, not by the app's start
@Config(application = Application.class)
public class AdCoreSdkManagerApiTest extends SdkTestSupport {

    private Application app;
    /**
     * Both subscribers fill this in posting order. JUnit makes a new instance for each test
     * method, so entries never carry over between tests.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        // Only the payload's inner data is stored, so postMessage("shake", "3") is recorded as
        // "3".
        events.add(event.getData().getData());
    }

    @Subscribe
    public void onUserIdentify(UserIdentifyEvent event) {
        // The "user:" prefix keeps identity events apart from message payloads. An empty identity
        // is recorded as plain "user:".
        events.add("user:" + event.getUserIdentify());
    }

    @Before
    public void setUp() throws Exception {
        app = freshSdk();
    }

    @Test
    public void userIdentifyNeedsInitAndPostsAnEventOnlyOnAChange() throws Exception {
        // Before initCore the setter must throw. Reaching fail means the call was let through.
        try {
            AdCoreSdkManager.setUserIdentify("token-1");
            fail("identity set before init");
        } catch (RuntimeException expected) {
            // ensureInitialized
        }
        AdCoreSdkManager.initCore(app, appParams(null).build());
        // The test registers after initCore, so only the three setter calls below can add entries.
        EventBus.getDefault().register(this);
        try {
            AdCoreSdkManager.setUserIdentify("token-1");
            // This call repeats the same value. The expected list holds a single "user:token-1",
            // so a repeat must post nothing.
            AdCoreSdkManager.setUserIdentify("token-1");
            // Clearing the identity counts as a change and posts an event. Afterwards
            // hasUserIdentify reports false.
            AdCoreSdkManager.setUserIdentify("");
        } finally {
            // Unregistering in finally stops the default bus from keeping this test instance if a
            // setter throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of("user:token-1", "user:"), events);
        assertEquals("", AdCoreSdkManager.getUserIdentify());
        assertFalse(AdCoreSdkManager.hasUserIdentify());
    }

    @Test
    public void channelComesFromTheApkThenParamsThenTheDebugOverrideAndActivityChannelWaitsForInit() throws Exception {
        // CHANNEL is put into the meta-data of the package info that Robolectric serves. This is
        // the only channel source before any params exist.
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "9");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("9", AdCoreSdkManager.getChannel(app));

        // This is set before init. The checks after init show that the value was kept and also
        // handed to AdControllerManager.
        AdCoreSdkManager.setActivityChannel("spring");
        // The params channel "7" replaces the meta-data "9" once initCore has run. The debug flag
        // is on for the override step below.
        AdCoreSdkManager.initCore(app, appParams(null).isDebug(true).channel("7").build());
        assertEquals("7", AdCoreSdkManager.getChannel(app));
        assertEquals("spring", AdCoreSdkManager.getActivityChannel());
        assertEquals("spring", AdControllerManager.getInstance(app).getChannel());

        // A debug setting wins over both earlier sources, so the channel becomes "42".
        DebugSettings.getInstance().putString("", "42");
        assertEquals("42", AdCoreSdkManager.getChannel(app));
    }

    @Test
    public void theDeviceIdFallsBackToTheAndroidId() {
        // This runs without initCore. The expected value is the android id, which shows the
        // fallback when no device id is available.
        assertEquals("android-id-1", AdCoreSdkManager.getDeviceIdOrAndroidId(app));
    }

    @Test
    public void headersAndSignatures() throws Exception {
        AdCoreSdkManager.initCore(app, appParams(null).build());

        JSONObject header = AdCoreSdkManager.getRequestHeader();
        assertEquals("2.0.1", header.getString("appVersion"));
        // AdCoreSdkManager.getRequestHeader puts both ids under the hidden (empty) key: the first one stays
        assertEquals(Base64.encodeToString("android-id-1".getBytes(), Base64.NO_WRAP), header.getString(""));

        // buildPheadJson returns a string. It is parsed here so the fields can be read and the
        // signature recomputed.
        JSONObject phead = new JSONObject(AdCoreSdkManager.buildPheadJson(app));
        assertEquals("1", phead.getString("channel"));
        assertEquals("android-id-1", phead.getString("deviceId"));
        // secureVerify is removed before re-signing because the signature covers the other fields.
        // EncodeUtils.sign over what remains must reproduce it exactly.
        String verify = (String) phead.remove("secureVerify");
        assertEquals(EncodeUtils.sign(phead), verify);
    }

    @Test
    public void postMessageAndTrackEvent() throws Exception {
        EventBus.getDefault().register(this);
        try {
            AdCoreSdkManager.postMessage("shake", "3");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of("3"), events);

        JSONObject before = new JSONObject();
        // Before init, trackEvent adds no channel to the properties object the caller passes.
        AdCoreSdkManager.trackEvent("step", before);
        assertFalse(before.has("sdk_channel"));
        AdCoreSdkManager.initCore(app, appParams(null).build());
        JSONObject after = new JSONObject();
        // After init, trackEvent writes the channel into the caller's own object. Here that is
        // "1", from the default params.
        AdCoreSdkManager.trackEvent("step", after);
        assertEquals("1", after.getString("sdk_channel"));
    }

    @Test
    public void gotoLoginReachesTheLoginHandler() throws Exception {
        // A one-element array lets the lambda bump a counter, because captured locals must be
        // effectively final.
        int[] gotoLogin = {0};
        AdCoreSdkManager.initCore(app, appParams(null).gotoLoginHandler(() -> gotoLogin[0]++).build());

        // gotoLogin forwards to the handler given in the params, so one call raises the count to
        // 1.
        AdCoreSdkManager.gotoLogin();
        assertEquals(1, gotoLogin[0]);
    }
}
