/*
 * Tests AdCountDownTimer built with a 1000 ms span, a 100 ms interval and a remaining count, all
 * driven by the main looper's fake clock. A count of 3 reports 2, 1, 0 over its restarts and then
 * stops. Integer.MAX_VALUE reports itself on each restart and keeps going until stopNow.
 */
package com.xm.ark.adcore.ad.cacheNoty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCountDownTimerTest {
    private final List<Integer> counts = new ArrayList<>();

    private AdCountDownTimer timer(int remaining) {
        return new AdCountDownTimer(1000, 100, remaining) {
            @Override
            protected void onRemainingCount(int remainingCount) {
                counts.add(remainingCount);
            }
        };
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void finiteCountRestartsDownToZeroThenStops() {
        timer(3).start();
        run(5000);
        // 5000 ms would allow five rounds of 1000 ms, yet only three are reported, so the timer
        // stops once the count reaches zero.
        assertEquals(Arrays.asList(2, 1, 0), counts);
    }

    @Test
    public void foreverCountRestartsUntilStopNow() {
        AdCountDownTimer timer = timer(Integer.MAX_VALUE);
        timer.start();
        // 3050 ms covers rounds ending at 1000, 2000 and 3000 ms; the extra 50 ms keeps the third
        // inside the window.
        run(3050);
        assertEquals(Arrays.asList(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE), counts);
        timer.stopNow();
        run(5000);
        // After stopNow, a further 5000 ms adds no reports.
        assertEquals(3, counts.size());
    }
}
