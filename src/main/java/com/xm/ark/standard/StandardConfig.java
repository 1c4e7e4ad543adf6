/*
 * Holds the process-wide operation mode as a static int, 0 until set.
 */
package com.xm.ark.standard;

/**
 * 标准（运营）模式
 */
public class StandardConfig {

    private static int mode;

    public static void setMode(int mode) {
        StandardConfig.mode = mode;
    }

    public static int getMode() {
        return mode;
    }
}
