/*
 * Connects a HuaweiApiClient with the push API and, once it is connected, requests a push token on
 * a new background thread. initPush must run first, because it creates the shared static client
 * that the token request reads. A successful connection triggers startTokenFetch.
 */
package com.obraren.stepaward.push;

import android.content.Context;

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

    private static HuaweiApiClient client;

    private static void fetchPushToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the client exists but is not connected, the thread calls connect and returns
                // without requesting a token. A later onConnected callback then starts a new
                // fetch.
                if (client != null && !client.isConnected()) {
                    client.connect();
                    return;
                }

                // The token arrives asynchronously through the result callback, which checks both
                // the result and its TokenResp for null before reading the token and return code.
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
                tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        if (result != null) {
                            TokenResp tokenRes = result.getTokenRes();
                            if (tokenRes != null) {
                                String msg = "推送初始化 getToken=" + tokenRes.getToken() + " getRetCode=" + tokenRes.getRetCode();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    static void startTokenFetch() {
        // 开始获取token
        fetchPushToken();
    }

    public static void initPush(Context context) {
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .build();

        client.setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                // 连接成功，获取token
                startTokenFetch();
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
        client.setConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                String msg = "推送初始化 错误信息" + result.getErrorCode();
            }
        });
        // Receiving normal messages is enabled right after connect is called, without waiting for
        // onConnected.
        client.connect();
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, true);
    }

}
