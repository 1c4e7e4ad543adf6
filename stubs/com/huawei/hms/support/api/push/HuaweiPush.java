package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.UUID;

/**
 * Stand-in for Huawei HMS's HuaweiPush (HMS 2.x push), not served here. No push server is reached:
 * the token is made once per process, given only to a connected client, and no message is ever
 * delivered.
 */
public class HuaweiPush {

    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {

        /** Return code of a token request made through a missing or unconnected client. */
        private static final int RET_NOT_CONNECTED = 1;

        private final String token = UUID.randomUUID().toString();

        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            boolean connected = client != null && client.isConnected();
            TokenResp resp = connected ? new TokenResp(token, 0) : new TokenResp(null, RET_NOT_CONNECTED);
            return new PendingResult<>(new TokenResult(resp));
        }

        @Override
        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }
    };
}
