/*
 * Receives the device prejudgement result from PrejudgeManager.
 */
package com.xm.ark.deviceActivate;

/**
 * 设备性质预判结果回调
 */
public interface PrejudgeNatureCallback {

    void onResult(PrejudgeNatureBean bean);
}
