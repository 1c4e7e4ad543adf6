package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Stand-in for Huawei HMS's HuaweiPushApi (HMS 2.x push), not served here: the push calls made
 * through a connected HuaweiApiClient.
 */
public interface HuaweiPushApi {

    PendingResult<TokenResult> getToken(HuaweiApiClient client);

    void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable);
}
