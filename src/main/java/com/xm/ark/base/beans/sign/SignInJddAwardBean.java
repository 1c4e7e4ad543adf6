/*
 * Holds the number of coins granted by a sign-in award.
 */
package com.xm.ark.base.beans.sign;

/**
 * 签到奖励结果
 */
public class SignInJddAwardBean {

    private int coinCount;

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
