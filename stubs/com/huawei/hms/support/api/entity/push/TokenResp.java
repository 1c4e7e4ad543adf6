package com.huawei.hms.support.api.entity.push;

/**
 * Stand-in for Huawei HMS's TokenResp (HMS 2.x push), not served here: a push token and the
 * return code of the request (0 when it succeeded).
 */
public class TokenResp {

    private final String token;
    private final int retCode;

    public TokenResp(String token, int retCode) {
        this.token = token;
        this.retCode = retCode;
    }

    public String getToken() {
        return token;
    }

    public int getRetCode() {
        return retCode;
    }
}
