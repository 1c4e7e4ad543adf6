/*
 * Entry point for ad jumps; it passes the protocol unchanged to LaunchUtils.launch.
 */
package com.xm.ark.adcore.core.launch;

import android.content.Context;

/**
 * 广告跳转：按广告给出的跳转协议打开页面
 */
public class LaunchHandler {

    public static void launch(Context context, String jumpProtocol) {
        LaunchUtils.launch(context, jumpProtocol);
    }
}
