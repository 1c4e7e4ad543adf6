/*
 * Enum singleton that stores the privacy choice as one boolean in a private preferences file.
 * Whether the key is present tells whether a choice was ever made.
 */
package com.xm.ark.privacyAgreement;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.ark.adcore.core.AdCoreSdkManager;

/**
 * 用户对隐私协议的选择，保存在本地
 */
public enum PrivacyAgreementState {
    INSTANCE;

    private static final String KEY_AGREED = "agreed";

    private SharedPreferences prefs() {
        return AdCoreSdkManager.getApplication().getSharedPreferences("xmark_privacy_agreement", Context.MODE_PRIVATE);
    }

    public void record(boolean agreed) {
        // apply persists in the background, but later reads in this process see the value at once.
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public boolean isAgreed() {
        // A missing choice reads as not agreed.
        return prefs().getBoolean(KEY_AGREED, false);
    }

    /**
     * 本地是否已保存过用户的选择
     */
    public boolean hasCachedAgreement() {
        return prefs().contains(KEY_AGREED);
    }
}
