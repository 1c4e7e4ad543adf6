package com.xm.ark.adcore.ad.cacheNoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.UnsupportedAdLoader;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the monitor is driven by the test itself, not by the app's start
@Config(application = Application.class)
public class AdCacheMonitorTest {
    private static final int POSITION_TYPE = 5;

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private AdCacheCallback recorder(String name) {
        return (positionType, ecpm, loadTime) -> calls.add(name + ":" + positionType + ":" + ecpm
                + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
    }

    private static void cacheAd(double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.adPositionType = POSITION_TYPE;
        item.thirdEcpm = ecpm;
        AdCacheManager.getHighEcpmCache().putLoader(String.valueOf(POSITION_TYPE), new UnsupportedAdLoader(
                RuntimeEnvironment.getApplication(), new AdSource("test"), item, null, null, "p1"));
    }

    /** Runs the minute countdown, then waits for the worker thread's check to reach the main thread. */
    private void runCountdown(int expectedCalls) throws InterruptedException {
        runCountdown(expectedCalls, 5000);
    }

    private void runCountdown(int expectedCalls, long waitMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        long end = System.currentTimeMillis() + waitMillis;
        while (calls.size() < expectedCalls && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waitingListenersGetEveryNewCacheOnTheMainThreadUntilRemovedOrDestroyed() throws Exception {
        GlobalConfigBean global = new GlobalConfigBean();
        global.adFrequencyConfig = new GlobalConfigBean.AdFrequencyConfig();
        global.adFrequencyConfig.cacheMonitorEnable = 1;
        HighEcpmConfigCache.saveGlobalConfig(global);
        HighEcpmPositionConfigBean highEcpm = new HighEcpmPositionConfigBean();
        HighEcpmPositionConfigBean.SuccessPositionConfigItem position = new HighEcpmPositionConfigBean.SuccessPositionConfigItem();
        position.adPositionType = POSITION_TYPE;
        highEcpm.successList = Collections.singletonList(position);
        HighEcpmConfigCache.saveConfig(highEcpm);

        AdCacheCallback waiting = recorder("waiting");
        AdCacheMonitor.addListener(null, waiting);
        AdCacheMonitor monitor = new AdCacheMonitor();
        cacheAd(12.5);
        runCountdown(1, 500);
        assertEquals("nothing before activate()", 0, calls.size());

        monitor.activate();
        runCountdown(1);
        assertEquals(Collections.singletonList("waiting:5:12.5@main"), calls);

        runCountdown(2, 500);
        assertEquals("a cache is told once", 1, calls.size());
        cacheAd(20.0);
        runCountdown(2);
        assertEquals("waiting:5:20.0@main", calls.get(1));

        ActivityController<ComponentActivity> owner = Robolectric.buildActivity(ComponentActivity.class).setup();
        AdCacheMonitor.addListener(owner.get(), recorder("owned"));
        AdCacheMonitor.removeListener(waiting);
        cacheAd(30.0);
        runCountdown(3);
        assertEquals(Collections.singletonList("owned:5:30.0@main"), calls.subList(2, calls.size()));

        owner.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timer stopped with the last listener", Duration.ZERO,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        cacheAd(40.0);
        runCountdown(4, 500);
        assertEquals(3, calls.size());
        monitor.attach();
    }
}
