/*
 * Stores the privacy agreement category as a process-wide static int, 0 until apply is called.
 */
package com.xm.ark.privacyAgreement;

/**
 * 隐私协议的类别
 */
public class PrivacyCategoryConfig {

    private static int category;

    public static void apply(int category) {
        PrivacyCategoryConfig.category = category;
    }
}
