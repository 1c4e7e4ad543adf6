/*
 * Feeds UsageTimer from real activity lifecycle callbacks and checks the usage_time events it
 * sends to the statistics endpoint. setUp starts StubServer, clears two static SDK fields, runs
 * init and initCore, then makes a timer targeting android.app.Activity and registers callbacks
 * that pass it the number of started activities. The test moves the main looper's clock with pass,
 * and usage reads back each report as elapsed seconds plus the daily count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SceneAdParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed") // so that the timer reads the test clock
public class UsageTimerTest {

    /** Another screen of the app, not the timed one. */
    public static class OtherActivity extends Activity {
    }

    private UsageTimer timer;
    private int started;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Clears only these two fields, a narrower reset than SdkTestSupport.resetSdk, so that
        // init and initCore run again.
        for (String name : new String[]{"initialized", "application"}) {
            Field field = AdCoreSdkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        AdCoreSdkManager.init(app, true);
        AdCoreSdkManager.initCore(app, SceneAdParams.builder().build());
        // The target is matched by canonical name, so OtherActivity, a different class, is not
        // timed.
        timer = new UsageTimer(Activity.class.getCanonicalName());
        // lifecycle callbacks feed the timer, with the number of started activities
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // started changes before the timer is called, so the timer always receives the count
            // after the change. For example, main starts (1), Other starts (2) and stops (1): the
            // stop reports 1.
            public void onActivityStarted(Activity a) { started++; timer.onActivityStarted(a); }
            public void onActivityResumed(Activity a) { timer.onActivityResumed(a, started); }
            public void onActivityStopped(Activity a) { started--; timer.onActivityStopped(a, started); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityPaused(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    @Test
    public void timesTheTargetWhileInForegroundAndReportsEveryThreeMinutes() throws Exception {
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // Other starts and stops while main is in the foreground, and started goes back to 1.
        Robolectric.buildActivity(OtherActivity.class).setup().pause().stop();
        pass(60);
        // The first report after 60 s holds 60 s with daily count 1.
        assertEquals("[60s x1]", usage(1).toString());
        pass(180);
        // After 180 s more, the next report holds only those 180 s, not the running total.
        assertEquals("[60s x1, 180s x1]", usage(2).toString());

        pass(30);
        main.pause().stop();
        // Stopping main sends the 30 s timed since the last report.
        assertEquals("[60s x1, 180s x1, 30s x1]", usage(3).toString());
        pass(600);
        Thread.sleep(300);
        // 600 s in the background plus a short real wait bring no new report.
        assertEquals(3, usage(3).size());

        main.restart().resume();
        pass(60);
        // After the restart, 60 s are reported with daily count 2.
        assertEquals("[60s x1, 180s x1, 30s x1, 60s x2]", usage(4).toString());
    }

    private static void pass(long seconds) {
        // Moves the main looper's clock, which the timer reads here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The usage reports the statistics server has received, once there are at least n (5 s at most). */
    private static List<String> usage(int n) throws Exception {
        List<String> usage = new ArrayList<>();
        // Polls every 20 ms for up to 5 s and rebuilds the list from every recorded request each
        // round. It returns what it has after 5 s without failing, and the caller's assertion
        // catches a shortfall.
        for (long end = System.currentTimeMillis() + 5000; usage.size() < n && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            usage.clear();
            for (StubServer.Request r : StubServer.received()) {
                JSONObject body = r.path.equals("/api/statistics/event") ? new JSONObject(r.body) : null;
                if (body != null && body.getString("event").equals("usage_time")) {
                    JSONObject p = body.getJSONObject("properties");
                    // elapsed_time is in milliseconds and integer division gives whole seconds,
                    // for example 60000 becomes "60s". daily_count is read as a string.
                    usage.add(p.getLong("elapsed_time") / 1000 + "s x" + p.getString("daily_count"));
                }
            }
        }
        return usage;
    }
}
