/*
 * Checks that login events posted on EventBus reach the handler AppLauncher registered at start. A
 * type-3 event carrying a LoginResultBean sets the SDK's user identity to its token. A type-3
 * event with another payload leaves the identity unchanged. A type-4 event clears it to an empty
 * string. The second test follows the token into the step notification's requests to StubServer
 * and checks that notification 30 is shown while logged in and gone after logout.
 */
package com.obraren.step_obraren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.module.notify.NotificationHelper;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SdkTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;
import unnamed.AppStateManager;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void loginEventsSyncTheSdkIdentity() {
        // the manifest's Application ran AppLauncher, which registered the login handler
        assertTrue(RuntimeEnvironment.getApplication() instanceof StepApplication);
        assertTrue(AdCoreSdkManager.isInitialized());
        LoginResultBean bean = new LoginResultBean();
        bean.setToken("token-42");
        EventBus.getDefault().post(new LoginEvent(3, bean));
        // Idling the main looper lets any work the post queued on the main thread finish before
        // the identity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AdCoreSdkManager.getUserIdentify());
        EventBus.getDefault().post(new LoginEvent(3, "not a bean"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AdCoreSdkManager.getUserIdentify());
        EventBus.getDefault().post(new LoginEvent(4, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AdCoreSdkManager.getUserIdentify());
    }

    @Test
    public void theLoginTokenFetchesTheStepNotificationUntilLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStateManager.isInBackground = true;
        LoginResultBean bean = new LoginResultBean();
        bean.setToken("token-7");
        // Requests already received are counted, so only those sent after this point are searched
        // for the token.
        int sent = StubServer.received().size();
        EventBus.getDefault().post(new LoginEvent(3, bean));
        NotificationHelper.INSTANCE.scheduleNotification(app);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // waitFor polls until both the request with the new token and the notification with id 30
        // have appeared.
        SdkTestSupport.waitFor(() -> fetchedWith(sent, "token-7") && notifications.getNotification(30) != null);

        NotificationHelper.INSTANCE.cancelNotification(app);
        // The count is taken again, so the logout check cannot be satisfied by a request sent
        // before logout.
        int later = StubServer.received().size();
        EventBus.getDefault().post(new LoginEvent(4, null));
        NotificationHelper.INSTANCE.resetNotification(app);
        // After logout the fetch carries an empty token, which shows the stored token was cleared
        // rather than kept.
        SdkTestSupport.waitFor(() -> fetchedWith(later, ""));
        assertNull(notifications.getNotification(30));
    }

    /** Whether a step-notification request after the first {@code skip} carried this token. */
    private static boolean fetchedWith(int skip, String token) {
        // A request matches when its path is exactly /app/ and the first value of its head header
        // contains the JSON pair for the token; for token-7 that is "token":"token-7".
        return StubServer.received().stream().skip(skip).anyMatch(r -> r.path.equals("/app/")
                && r.headers.get("head").get(0).contains("\"token\":\"" + token + "\""));
    }
}
