/*
 * Tests when WebTaskView asks the stub server for its award. A request is expected only once the
 * view is both shown and at full progress; it then shows the reward text and the gif, and asks
 * just once. After a network error it retries no sooner than 3 s, and not at all once released.
 * Requests are counted by exact path in StubServer.received(). The award address switches between
 * the working server and a /down prefix through the system property StubServer.URL_PROPERTY.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xm.ark.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebTaskViewTest {
    private static final String AWARD = "/web-task/award";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
    }

    private WebTaskView newView() {
        WebTaskView view = new WebTaskView(activity);
        activity.setContentView(view);
        return view;
    }

    private static long awardRequests() {
        return requests(AWARD);
    }

    private static long requests(String path) {
        // The match is on the whole path, so requests under /down are counted apart from those at
        // AWARD.
        return StubServer.received().stream().filter(r -> r.path.equals(path)).count();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 5 s of wall-clock time, idling every 20 ms; the final assert fails the test
        // if the condition still does not hold.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the answer to a request the server has seen reach the main looper. */
    private static void settle() throws InterruptedException {
        // 300 ms gives the answer time to travel back before the idle delivers it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsTheAwardOnceShownAndCompleteAndShowsItOnce() throws Exception {
        long before = awardRequests();
        WebTaskView view = newView();
        TextView rewardItem = view.findViewById(R.id.webview_task_view_rewarditem);

        // 15_000 completes the progress, but with no markShown after 3 s there is still no request
        // and the gif stays GONE.
        view.updateProgress(15_000);
        idle(3000);
        assertEquals("progress complete but not shown: no request", before, awardRequests());
        assertEquals(View.GONE, view.findViewById(R.id.webview_task_view_gifview).getVisibility());

        view.markShown();
        // Once shown, the award is requested and its reward text is waited for.
        waitFor(() -> "金币".contentEquals(rewardItem.getText()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.webview_task_view_gifview).getVisibility());

        // A second markShown and more progress after the award bring no second request within 4 s.
        view.markShown();
        view.updateProgress(1000);
        idle(4000);
        assertEquals(before + 1, awardRequests());
    }

    @Test
    public void retriesAfterANetworkErrorUntilReleased() throws Exception {
        String server = StubServer.start();
        // no route there: the server answers 404, a network error for the view
        System.setProperty(StubServer.URL_PROPERTY, server + "/down");
        long before = awardRequests();
        // Earlier failed tries are counted first, so the wait below targets this view's single
        // try.
        long failed = requests("/down" + AWARD);
        WebTaskView view = newView();
        TextView rewardItem = view.findViewById(R.id.webview_task_view_rewarditem);
        view.markShown();
        view.updateProgress(15_000);
        idle(2500);
        waitFor(() -> requests("/down" + AWARD) == failed + 1);
        // settle lets the error answer reach the view before the address is switched back.
        settle();

        // Back on the working server, an update 1000 ms after the error sends nothing, because the
        // retry gap has not yet passed.
        System.setProperty(StubServer.URL_PROPERTY, server);
        view.updateProgress(0);
        idle(1000);
        assertEquals("no retry before 3 s", before, awardRequests());
        idle(2500);
        // About 3.5 s after the error, the next update retries and succeeds: exactly one award in
        // all.
        view.updateProgress(0);
        waitFor(() -> "金币".contentEquals(rewardItem.getText()));
        assertEquals(before + 1, awardRequests());

        System.setProperty(StubServer.URL_PROPERTY, server + "/down");
        // A second view fails the same way and is then released.
        WebTaskView released = newView();
        released.markShown();
        released.updateProgress(15_000);
        idle(2500);
        waitFor(() -> requests("/down" + AWARD) == failed + 2);
        settle();
        released.release();
        System.setProperty(StubServer.URL_PROPERTY, server);
        idle(4000);
        released.updateProgress(0);
        idle(1000);
        settle();
        // After release, 4 s and another update, no retry reaches the working server, so the count
        // stays at before + 1.
        assertEquals(before + 1, awardRequests());
    }
}
