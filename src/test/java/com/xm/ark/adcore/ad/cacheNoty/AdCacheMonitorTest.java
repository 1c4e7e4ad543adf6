/*
 * Checks that AdCacheMonitor tells a page about a cached high-ecpm ad only while the page is in
 * the foreground. beforeClass resets the SDK, and by reflection clears ProcessLifecycleObserver's
 * registered flag and its startedCount. It also gives the stub ad API the monitor switch and a
 * position 5 holding one ad at ecpm 30. The test caches position 5 while the page is stopped,
 * advances the clock past a minute and expects nothing. It then resumes the page and expects
 * "5:30.0".
 */
package com.xm.ark.adcore.ad.cacheNoty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.xm.ark.adcore.ad.loader.HighEcpmPositionLoader;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.core.SdkTestSupport;
import com.xm.ark.adcore.core.managers.ProcessLifecycleObserver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AdApi;

/** The monitor the SDK's init (the app's start) creates, with the ad server's cache switch on. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheMonitorTest {

    @BeforeClass
    public static void beforeTheAppStarts() throws Exception {
        SdkTestSupport.resetSdk();
        // the activity callbacks went to an earlier test's Application
        Field registered = ProcessLifecycleObserver.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
        Field startedCount = ProcessLifecycleObserver.class.getDeclaredField("startedCount");
        startedCount.setAccessible(true);
        // startedCount is an instance field, so it is set on getInstance(); zero matches a process
        // with no activity started.
        startedCount.set(ProcessLifecycleObserver.getInstance(), 0);
        AdApi.setAdFrequencyConfig("{\"cacheMonitorEnable\":1}");
        AdApi.registerHighEcpmPosition("{\"adPositionType\":5,\"adPoolId\":\"cm-5\",\"adConfig\":"
                + "[{\"priorityS\":1,\"adPlatform\":\"CSJ\",\"adId\":\"cm-a\",\"thirdEcpm\":30}]}");
    }

    @Test
    public void aPageIsToldOfACachedAdOnlyInTheForeground() throws Exception {
        // Waits until the global config, including adFrequencyConfig, has arrived, which shows the
        // config set above is in place.
        SdkTestSupport.waitFor(() -> HighEcpmConfigCache.getGlobalConfig() != null
                && HighEcpmConfigCache.getGlobalConfig().adFrequencyConfig != null);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        ActivityController<ComponentActivity> page = Robolectric.buildActivity(ComponentActivity.class).setup();
        // The listener records the position type and ecpm; ecpm 30 prints as "30.0", so it is a
        // floating-point value.
        AdCacheMonitor.addListener(page.get(), (positionType, ecpm, loadTime) -> calls.add(positionType + ":" + ecpm));

        // Stopping first puts the page in the background while the ad is cached.
        page.pause().stop();
        HighEcpmPositionLoader.getInstance().loadPositionFresh("5");
        SdkTestSupport.waitFor(() -> AdCacheManager.getHighEcpmCache().getLoader("5") != null);
        // 61 s of main-looper time, more than a minute, lets timed work on that clock run. The
        // sleep and idle then let work posted from other threads land before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing in the background", 0, calls.size());

        // Back in the foreground, another 61 s runs the same timed check, and this time the
        // listener hears of position 5 at ecpm 30.
        page.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        SdkTestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals("5:30.0", calls.get(0));
        page.pause().stop().destroy();
    }
}
