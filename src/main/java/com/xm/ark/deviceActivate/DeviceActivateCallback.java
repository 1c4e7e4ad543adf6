/*
 * Callback for device activation events; it receives the event code and the related result bean.
 */
package com.xm.ark.deviceActivate;

/**
 * 设备激活事件回调
 */
public interface DeviceActivateCallback {

    void onEvent(int event, PrejudgeNatureBean bean);
}
