/*
 * Receives whether the user accepted the privacy agreement in the dialog.
 */
package com.xm.ark.privacyAgreement;

/**
 * 隐私协议弹窗的结果
 */
public interface PrivacyAgreementCallback {

    void onResult(boolean agreed);
}
