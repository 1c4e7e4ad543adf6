/*
 * Holds one static flag, false by default, which setOverrideEnabled sets.
 */
package com.obraren.tool.utils;

/**
 * 埋点开关
 */
public class TrackingToggle {

    private static boolean overrideEnabled = false;

    public static void setOverrideEnabled(boolean enabled) {
        overrideEnabled = enabled;
    }
}
