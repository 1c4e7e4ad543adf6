/*
 * Serializable set of values for the sign-in dialog, filled through setters and read through
 * getters, so it can be passed whole in an intent or bundle. Nothing here checks or links the
 * fields; each holds whatever the caller set.
 */
package com.xm.ark.base.beans.sign;

import java.io.Serializable;

/**
 * 签到弹窗的数据
 */
public class SignInDialogBean implements Serializable {

    private int sign3WithCount;
    private int reward;
    private boolean showDouble;
    private String fromTitle;
    private String coinFrom;
    private String rewardUnit;
    private String windowName;
    /**
     * Any int is accepted; no range is checked.
     */
    private int signDay;
    /**
     * Held as text, so the value is shown exactly as set.
     */
    private String rmb;
    private String redPackUrl;

    public int getSign3WithCount() {
        return sign3WithCount;
    }

    public void setSign3WithCount(int sign3WithCount) {
        this.sign3WithCount = sign3WithCount;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * The getter shares the field's name instead of using an is prefix.
     */
    public boolean showDouble() {
        return showDouble;
    }

    public void setShowDouble(boolean showDouble) {
        this.showDouble = showDouble;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public String getWindowName() {
        return windowName;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRedPackUrl() {
        return redPackUrl;
    }

    public void setRedPackUrl(String redPackUrl) {
        this.redPackUrl = redPackUrl;
    }
}
