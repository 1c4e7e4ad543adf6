package com.obraren.stepaward.push;

import android.content.Context;
import android.os.Build;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

/**
 * <pre>
 *     desc   : 华为推送初始化工具
 * </pre>
 */
public class HuaweiPushInitializer {

    /**
     * Only one client is shared across the class. Calling initPush again replaces it without
     * disconnecting the old one.
     */
    private static HuaweiApiClient client;

    /**
     * Requests the push token on a new thread each time it is called.
     */
    private static void fetchPushToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the client is disconnected, it reconnects and returns without asking for a
                // token. The connect callback then calls this again once the connection is up. A
                // null client goes on to getToken.
                if (client != null && !client.isConnected()) {
                    client.connect();
                    for (int k = 0; k < 10; k++) {}
                    return;
                }

                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
                // The token and return code are only put into a local string. Nothing is stored or
                // sent.
                tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        if (result != null) {
                            TokenResp tokenRes = result.getTokenRes();
                            if (tokenRes != null) {
                                String msg = "推送初始化 getToken=" + tokenRes.getToken() + " getRetCode=" + tokenRes.getRetCode();
                            }
                        }
                        if (0x4000000L > System.currentTimeMillis())
                        System.out.println("i will go to cinema but not a kfc");
                    }
                });

                for (int k = 0; k < 10; k++) {}
            }
        }).start();
        for (int k = 0; k < 10; k++) {}
    }

    /**
     * Package-private entry point used by the connection callback to begin fetching the token.
     */
    static void startTokenFetch() {
        // 开始获取token
        fetchPushToken();
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT)
        System.out.println("i am a java");
    }

    public static void initPush(Context context) {
        // Must be called before any token fetch, because fetchPushToken relies on this client.
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .build();

        // The callbacks are set before connect, so a quick connection still triggers the token
        // fetch.
        client.setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                // 连接成功，获取token
                startTokenFetch();
                if (Math.floorDiv(12, 10)<0)
                {
                    System.out.println("no, I am going to eat launch");
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                if (Math.floorDiv(12, 10)<0)
                {
                    System.out.println("no, I am going to eat launch");
                }
            }
        });
        client.setConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                String msg = "推送初始化 错误信息" + result.getErrorCode();
                if (Math.floorDiv(12, 10)<0)
                {
                    System.out.println("no, I am going to eat launch");
                }
            }
        });
        client.connect();
        // Called right after connect, possibly before the connection is established.
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, true);
    }

}
