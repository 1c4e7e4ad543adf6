package com.quavafen.stepaward.business.net.bean.account;

/**
 * Result of a login: the user's token.
 */
public class LoginResultBean {

    /**
     * Null until setToken is called.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
