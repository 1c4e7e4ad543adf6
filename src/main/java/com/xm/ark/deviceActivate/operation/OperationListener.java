/*
 * Receives the current operation mode from OperationManager.
 */
package com.xm.ark.deviceActivate.operation;

/**
 * 运营模式（标准模式）的结果
 */
public interface OperationListener {

    void onOperation(int mode);
}
