package com.xm.ark.deviceActivate;

/**
 * 设备性质预判的结果
 */
public class PrejudgeNatureBean {
}
