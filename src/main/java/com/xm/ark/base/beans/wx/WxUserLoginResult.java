/*
 * Immutable login result made of a user id, a token and a user number, all set in the constructor.
 */
package com.xm.ark.base.beans.wx;

/**
 * 用户登录结果
 */
public class WxUserLoginResult {

    private String userId;
    private String token;
    private int mustangUserNum;

    public WxUserLoginResult(String userId, String token, int mustangUserNum) {
        this.userId = userId;
        this.token = token;
        this.mustangUserNum = mustangUserNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    @Override
    public String toString() {
        // Renders all three fields, the token included, in one brace-wrapped line.
        return "WxUserLoginResult{userId=" + userId + ", token=" + token + ", mustangUserNum=" + mustangUserNum + "}";
    }
}
