/*
 * Robolectric tests for the start-up paths of AdCoreSdkManager: initCore, initLite, init with the
 * privacy choice, and the UUID fetch of DeviceIdManager. The tests read how many requests the stub
 * server received before and after a call. They wait on background work with waitFor, so each
 * check sees only what that one call caused. initCore and initLite set different flags. The
 * privacy answer recorded by init decides whether initLite logs in.
 */
package com.xm.ark.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xm.ark.adcore.utils.common.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xm.ark.base.services.IUserService;
import com.xm.ark.base.services.ModuleService;
import com.xm.ark.privacyAgreement.PrivacyAgreementState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
// the SDK is set up by the test itself, not by the app's start
@Config(application = Application.class)
public class AdCoreSdkManagerInitTest extends SdkTestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = freshSdk();
    }

    @Test
    public void initCoreRunsItsStepsLogsInOnceAndIgnoresASecondCall() throws Exception {
        // Counts calls to the startup callback given to appParams. The count must stay at 1 across
        // two initCore calls.
        AtomicInteger startups = new AtomicInteger();
        List<String> cdids = new ArrayList<>();
        long logins = received("/api/user/login");
        // The test keeps this reference to check that a second initCore does not replace the
        // stored params.
        SceneAdParams params = appParams(startups::incrementAndGet)
                .shuMengAppKey("shumeng-key").shumengInitListener((ok, cdid) -> cdids.add(ok + ":" + cdid))
                .build();

        AdCoreSdkManager.initCore(app, params);

        assertTrue(AdCoreSdkManager.isInitialized());
        // initCore sets isInitialized but not the pre-init flag, which only initLite sets here.
        assertFalse(AdCoreSdkManager.isPreInitDone());
        assertTrue(ImageLoader.getInstance().isInited());
        // Waits for three results of background work: the startup callback, the cdid listener and
        // the logged-in user's info.
        waitFor(() -> startups.get() == 1 && !cdids.isEmpty()
                && ModuleService.getService(IUserService.class).getWxUserInfo() != null);
        // The listener reports success together with the same cdid that getMdidInfo exposes.
        assertEquals("true:" + AdCoreSdkManager.getMdidInfo().getCdid(), cdids.get(0));
        assertEquals(logins + 1, received("/api/user/login"));
        // the cdid goes to the user once login and shumeng have both finished
        waitFor(() -> received("/api/user/cdid") > 0);

        // A second call uses other params and another startup callback. The stored params stay the
        // same object and the counter stays at 1.
        AdCoreSdkManager.initCore(app, appParams(startups::incrementAndGet).channel("2").build());
        waitFor(() -> true);
        assertSame(params, AdCoreSdkManager.getSceneParams());
        assertEquals(1, startups.get());
    }

    @Test
    public void initLiteRunsTheLighterPathAndLogsIn() throws Exception {
        long logins = received("/api/user/login");

        // initLite sets the pre-init flag but not isInitialized, and still sends exactly one
        // login.
        AdCoreSdkManager.initLite(app, appParams(null).build());

        assertTrue(AdCoreSdkManager.isPreInitDone());
        assertFalse(AdCoreSdkManager.isInitialized());
        waitFor(() -> received("/api/user/login") == logins + 1);
    }

    @Test
    public void initRecordsThePrivacyAgreementAndARefusalStopsTheLogin() throws Exception {
        // A refusal at init is stored as an answer. hasCachedAgreement is therefore true while
        // isAgreed is false.
        AdCoreSdkManager.init(app, false);
        assertTrue(PrivacyAgreementState.INSTANCE.hasCachedAgreement());
        assertFalse(PrivacyAgreementState.INSTANCE.isAgreed());
        assertTrue(AdCoreSdkManager.isDeviceActivated());

        long logins = received("/api/user/login");
        AdCoreSdkManager.initLite(app, appParams(null).build());
        // The prejudge request shows that the background work of initLite has run. Only then is
        // the absent login meaningful.
        waitFor(() -> received("/api/device/prejudge") > 0);
        assertEquals(logins, received("/api/user/login"));

        // Agreeing here flips the stored state and clears the device activation.
        AdCoreSdkManager.setApplicationAndInit(app, true, false);
        assertTrue(PrivacyAgreementState.INSTANCE.isAgreed());
        assertFalse(AdCoreSdkManager.isDeviceActivated());
    }

    @Test
    public void deviceIdManagerStartsTheRiskEngineTellsTheListenerAndBindsTheUuidOnce() throws Exception {
        List<String> aids = new ArrayList<>();
        long binds = received("/api/user/uuid");
        // Risk management is turned on, and an aid listener records each code and uuid.
        SceneAdParams params = appParams(null).enableAidRiskManagement(true)
                .aidListener((code, uuid) -> aids.add(code + ":" + uuid)).build();

        AdCoreSdkManager.initCore(app, params);

        // DIM keeps the bound UUID under hidden (empty) preference names
        waitFor(() -> !aids.isEmpty() && PreferenceUtils.getInstance("").getString("", null) != null);
        assertEquals(binds + 1, received("/api/user/uuid"));
        // The entry is code 0 followed by the uuid. A total above ten characters means the uuid
        // after "0:" has at least nine.
        assertTrue(aids.get(0).startsWith("0:") && aids.get(0).length() > 10);
        // a second fetch finds the UUID already bound to this user
        DeviceIdManager again = new DeviceIdManager();
        // A new DeviceIdManager runs on the same app and params. After the sleep and wait, the
        // bind count must not have grown.
        again.checkAndFetchAid(app, params);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(binds + 1, received("/api/user/uuid"));
    }

    @Test
    public void withoutRiskManagementNoUuidIsFetched() throws Exception {
        List<String> aids = new ArrayList<>();
        // These params leave enableAidRiskManagement unset, so the listener must never be called.
        new DeviceIdManager().checkAndFetchAid(app, appParams(null).aidListener((c, u) -> aids.add(u)).build());
        Thread.sleep(200);
        waitFor(() -> true);
        assertTrue(aids.isEmpty());
    }
}
