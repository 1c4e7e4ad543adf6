/*
 * Serializable holder for the reward amount shown by the general winning dialog, so it can be
 * passed in an intent or bundle.
 */
package com.xm.ark.base.beans;

import java.io.Serializable;

/**
 * 通用中奖弹窗的数据
 */
public class GeneralWinningDialogBean implements Serializable {

    private int reward;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
