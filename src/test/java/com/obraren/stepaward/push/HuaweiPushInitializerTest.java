package com.obraren.stepaward.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushInitializerTest {

    @Test
    public void initPushConnectsAndThenFetchesTheToken() throws Exception {
        HuaweiPushInitializer.initPush(RuntimeEnvironment.getApplication());
        // The token is fetched on a thread of its own once the client is connected.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HuaweiPush");
        for (int i = 0; i < 100 && logs.stream().noneMatch(l -> l.msg.startsWith("getToken")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            logs = ShadowLog.getLogsForTag("HuaweiPush");
        }
        assertTrue(logs.stream().anyMatch(l -> l.msg.matches("getToken retCode=0 token=[0-9a-f-]{36}")));
    }
}
