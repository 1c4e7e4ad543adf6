/*
 * Carries the result of the double-reward request as a single code, DOUBLE_SUCCESS or DOUBLE_FAIL,
 * posted by SignInDialogController.
 */
package com.xm.ark.support.functions.signInDialog.event;

/**
 * 签到双倍奖励的结果：1 成功翻倍，2 失败
 */
public class SignInDataEvent {
    public static final int DOUBLE_SUCCESS = 1;
    public static final int DOUBLE_FAIL = 2;

    private final int what;

    public SignInDataEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
