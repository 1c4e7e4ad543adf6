/*
 * Decides and records the user's privacy consent, storing it through PrivacyAgreementState.
 * Restricted mode is on only when a choice is stored and it was a refusal, so a fresh install with
 * no choice is not restricted. requestPrivacy shows a non-cancelable two-button dialog, stores the
 * answer and passes it to the optional callback.
 */
package com.xm.ark.deviceActivate;

import android.app.Activity;
import android.app.AlertDialog;

import com.xm.ark.privacyAgreement.PrivacyAgreementCallback;
import com.xm.ark.privacyAgreement.PrivacyAgreementState;

/**
 * 隐私协议与受限模式：用户不同意隐私协议时 SDK 处于受限模式（active），不登录、不取设备标识
 */
public class PrivacyManager {

    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    /**
     * 记录用户的选择
     */
    public void updateActiveState(boolean agreement, boolean showAlertWindowPermission) {
        PrivacyAgreementState.INSTANCE.record(agreement);
    }

    /**
     * 受限模式是否生效：用户明确不同意隐私协议时为 true
     */
    public boolean isActive() {
        // For example, no stored choice gives false, a stored refusal gives true, and a stored
        // agreement gives false.
        return PrivacyAgreementState.INSTANCE.hasCachedAgreement() && !PrivacyAgreementState.INSTANCE.isAgreed();
    }

    /**
     * 预判结果出来后，尚未同意隐私协议的设备需要弹出隐私协议
     */
    public boolean shouldShowPrivacy(PrejudgeNatureBean bean) {
        // Unlike isActive, a user who never answered counts as not agreed, so the dialog is due.
        return bean != null && !PrivacyAgreementState.INSTANCE.isAgreed();
    }

    /**
     * 弹出隐私协议，结果记下并回调
     */
    public void requestPrivacy(Activity activity, PrivacyAgreementCallback callback) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("隐私协议")
                .setMessage("请阅读并同意隐私协议后继续使用完整功能。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> onChoice(true, callback))
                .setNegativeButton("不同意", (dialog, which) -> onChoice(false, callback))
                .show();
    }

    /**
     * 受限模式下再次弹出隐私协议，同意后回到完整模式
     */
    public void showBackPrivacyDialog(Activity activity) {
        // Passes no callback, so the choice is only recorded.
        requestPrivacy(activity, null);
    }

    private void onChoice(boolean agreed, PrivacyAgreementCallback callback) {
        PrivacyAgreementState.INSTANCE.record(agreed);
        if (callback != null) {
            callback.onResult(agreed);
        }
    }
}
