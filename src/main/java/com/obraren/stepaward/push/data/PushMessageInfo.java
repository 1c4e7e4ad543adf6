/*
 * A mutable holder of a push message's three fields, filled through setters, with a toString that
 * prints all three for logs.
 */
package com.obraren.stepaward.push.data;

/**
 * 推送消息：passThrough 0 为通知消息；responseType 0 为 ARouter 路径，1 为 h5 网址
 */
public class PushMessageInfo {
    private int passThrough;
    private int responseType;
    private String responseParams;

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getResponseParams() {
        return responseParams;
    }

    public void setResponseParams(String responseParams) {
        this.responseParams = responseParams;
    }

    @Override
    public String toString() {
        // Plain string concatenation, so a null responseParams prints as responseParams='null'.
        return "PushMessageInfo{passThrough=" + passThrough + ", responseType=" + responseType
                + ", responseParams='" + responseParams + "'}";
    }
}
