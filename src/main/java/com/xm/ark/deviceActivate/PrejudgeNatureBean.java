package com.xm.ark.deviceActivate;

/**
 * 设备性质预判的结果
 */
public class PrejudgeNatureBean {

    private final int nature;
    private final String msg;

    public PrejudgeNatureBean(int nature, String msg) {
        this.nature = nature;
        this.msg = msg;
    }

    public int getNature() {
        return nature;
    }

    public String getMsg() {
        return msg;
    }
}
