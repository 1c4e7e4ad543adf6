/*
 * Plain bean that fastjson fills from the award response through its setters: success flag, code,
 * whether the award went over a limit, coin amount and coin name.
 */
package com.xm.ark.adcore.web.net;

/**
 * Web赚钱任务的奖励结果
 */
public class Award {
    private boolean success;
    private int code;
    /**
     * fastjson matches JSON keys to these setter names, so renaming a setter stops that field from
     * being filled.
     */
    private boolean awardMoreThanLimit;
    private int awardCoin;
    private String coinName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isAwardMoreThanLimit() {
        return awardMoreThanLimit;
    }

    public void setAwardMoreThanLimit(boolean awardMoreThanLimit) {
        this.awardMoreThanLimit = awardMoreThanLimit;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
