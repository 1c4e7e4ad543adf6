/*
 * Carries the outcome of the three-day award request. what is AWARD_SUCCESS or AWARD_FAIL, and
 * data holds the award parsed from the server reply.
 */
package com.xm.ark.support.functions.signInDialog.event;

import com.xm.ark.base.beans.sign.SignInJddAwardBean;

/**
 * 专题奖励的结果：2 成功（data 为奖励），3 失败
 */
public class SignInJddDataEvent {
    public static final int AWARD_SUCCESS = 2;
    public static final int AWARD_FAIL = 3;

    private final int what;
    /**
     * SignInDialogController passes null here on every AWARD_FAIL path and sets it only on
     * success.
     */
    private final SignInJddAwardBean data;

    public SignInJddDataEvent(int what, SignInJddAwardBean data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public SignInJddAwardBean getData() {
        return data;
    }
}
