/*
 * Tests NotificationHelper's notification with id 30 against the stub server and Robolectric's
 * shadow NotificationManager. setUp puts the app in the background, signs in with a fresh token
 * and clears both switch-off flags, the state in which the tests expect a notification; tearDown
 * destroys any lifecycle a test made and signs out. A notification is read by applying its
 * RemoteViews to a throwaway parent and reading TextViews by id. Where something must appear the
 * tests poll for it, and where nothing may appear they sleep and then drain the main looper.
 */
package com.quavafen.stepaward.module.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.core.bus.EventBus;
import com.obraren.tool.network.ApiUrls;
import com.obraren.tool.network.NetworkRequest;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.R;
import com.xm.ark.adcore.core.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;
import unnamed.AppFlags;
import unnamed.AppStateManager;

@RunWith(RobolectricTestRunner.class)
// the notifications are driven by the test itself, not by the app's start
@Config(application = Application.class)
public class NotificationHelperTest {

    private final NotificationHelper helper = NotificationHelper.INSTANCE;
    private Application app;
    private LifecycleRegistry lifecycle;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppFlags.token = "user-" + System.nanoTime();
        AppFlags.notificationOff = false;
        AppFlags.remainNotificationOff = false;
        AppStateManager.isInBackground = true;
    }

    @After
    public void tearDown() {
        // Only the EventBus test sets lifecycle; moving it to DESTROYED ends the owner handed to
        // observeRemainEvents before the next test runs.
        if (lifecycle != null) {
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        }
        AppFlags.token = "";
    }

    @Test
    public void scheduleShowsTheFetchedNotificationOnceWithinTimeDiff() throws Exception {
        // The server must hold one withdrawal first, because the test reads "1" from
        // tv_withdraw_count.
        grantOneWithdrawal();

        helper.scheduleNotification(app);
        // With a withdrawal on record, the cash layout is the one expected.
        Notification notification = awaitNotification();
        assertEquals(R.layout.layout_step_notification_cash, notification.contentView.getLayoutId());
        assertEquals("1", text(notification, R.id.tv_withdraw_count));

        helper.cancelNotification(app);
        // cancelNotification removes id 30 at once, with no wait needed.
        assertNull(notificationManager().getNotification(30));
        // The request count taken here, checked again below, shows that the second schedule sends
        // no fetch at all.
        int requests = StubServer.received().size();
        helper.scheduleNotification(app);
        // A schedule right after the first stays within the time difference, so after 500 ms there
        // is still no notification.
        assertNull(notificationAfter(500));
        assertEquals(requests, StubServer.received().size());

        // resetNotification lets the next show through, and awaitNotification waits for it.
        helper.resetNotification(app);
        awaitNotification();
    }

    @Test
    public void showsNothingInForegroundWhenSwitchedOffOrSignedOut() throws Exception {
        // Three blocking cases in turn: foreground, switched off, signed out. Each flag is put
        // back before the next case, so only one condition blocks at a time.
        AppStateManager.isInBackground = false;
        helper.scheduleNotification(app);
        AppStateManager.isInBackground = true;
        AppFlags.notificationOff = true;
        helper.scheduleNotification(app);
        AppFlags.notificationOff = false;
        AppFlags.token = "";
        helper.scheduleNotification(app);
        // showDefaultNotification is expected to show nothing while signed out, too.
        helper.showDefaultNotification(app);
        assertNull(notificationAfter(1000));
    }

    @Test
    public void remainTextFromTheEventBusUpdatesTheNotification() throws Exception {
        // The lambda reads the lifecycle field only when it is called, so it can be made before
        // the registry that it returns.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = new LifecycleRegistry(owner);
        // STARTED is an active state for lifecycle-aware observers, so the events posted below
        // reach the helper.
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        NotificationHelper.observeRemainEvents(app, owner);

        // No withdrawal was granted in this test, so the posted remain text is expected in the
        // new-people layout, with "1234" as the step and "0" as the withdraw count.
        EventBus.post("", "1234");
        Notification notification = awaitNotification();
        assertEquals(R.layout.layout_step_notification_new_people, notification.contentView.getLayoutId());
        assertEquals("1234", text(notification, R.id.tv_step));
        assertEquals("0", text(notification, R.id.tv_withdraw_count));
    }

    @Test
    public void updateRemainNotificationShowsTheGivenRemain() throws Exception {
        // Called as a static method with the helper passed first; the remain "7" is expected in
        // the withdraw count field.
        NotificationHelper.updateRemainNotification(helper, app, new RemainBean("7"));
        assertEquals("7", text(awaitNotification(), R.id.tv_withdraw_count));
    }

    /** One reward report through the app's network, so the server holds one withdrawal for the user. */
    private void grantOneWithdrawal() throws Exception {
        // onFailure leaves done false, so a failed report shows up as the wait below running out,
        // not as an exception here.
        AtomicBoolean done = new AtomicBoolean();
        NetworkRequest.create(ApiUrls.getBaseUrl(false)).execute(new IResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                done.set(true);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
        SdkTestSupport.waitFor(done::get);
    }

    private Notification awaitNotification() throws InterruptedException {
        // Polls until id 30 is present, then fetches it once more to return it.
        SdkTestSupport.waitFor(() -> notificationManager().getNotification(30) != null);
        return notificationManager().getNotification(30);
    }

    /** What is posted after the given time, for the cases where nothing may come. */
    private Notification notificationAfter(long millis) throws InterruptedException {
        // The sleep gives other threads time to post their work; idle then runs what they queued
        // on the main looper before the check.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return notificationManager().getNotification(30);
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(Notification notification, int id) {
        // apply inflates the RemoteViews into a throwaway parent so the view can be found; the
        // cast fails if the id is not a TextView.
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) notification.contentView.apply(app, parent).findViewById(id)).getText().toString();
    }
}
