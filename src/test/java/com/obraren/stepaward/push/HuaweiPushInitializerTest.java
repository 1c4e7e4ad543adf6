/*
 * Replaces the static HuaweiPush.HuaweiPushApi with a wrapper that records whether the client was
 * connected at each getToken call and forwards everything to the real API. It runs
 * AppLauncher.initNotifications and waits until a call arrives on a connected client. The original
 * API is restored in finally, so later code sees it unchanged.
 */
package com.obraren.stepaward.push;

import static com.xm.ark.adcore.core.SdkTestSupport.waitFor;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.HuaweiPushApi;
import com.huawei.hms.support.api.push.TokenResult;
import com.obraren.step_obraren.application.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushInitializerTest {

    @Test
    public void theLaunchersNotificationStepConnectsPushAndThenAsksForTheToken() throws Exception {
        // A copy-on-write list is used because entries are added on the thread that asks for the
        // token while the test thread reads them.
        List<Boolean> tokenCalls = new CopyOnWriteArrayList<>();
        HuaweiPushApi api = HuaweiPush.HuaweiPushApi;
        HuaweiPush.HuaweiPushApi = new HuaweiPushApi() {
            @Override
            public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
                // The connection state is recorded before forwarding, so a call on an unconnected
                // client adds a false that does not end the wait.
                tokenCalls.add(client.isConnected());
                return api.getToken(client);
            }

            @Override
            public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
                api.enableReceiveNormalMsg(client, enable);
            }
        };
        try {
            new AppLauncher().initNotifications(RuntimeEnvironment.getApplication());
            // the token is asked for on a thread of its own once the client is connected
            waitFor(() -> tokenCalls.contains(true));
        } finally {
            HuaweiPush.HuaweiPushApi = api;
        }
    }
}
