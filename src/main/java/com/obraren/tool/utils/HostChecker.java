package com.obraren.tool.utils;

import android.os.Build;

import com.obraren.step_obraren.ConfigDecoder;
import com.obraren.tool.router.RouterManager;

import unnamed.HostOverride;

/**
 * Host 地址检查工具类
 */
public class HostChecker {

    private static boolean overrideEnabled = false;

    public static void setOverrideEnabled(boolean enabled) {
        overrideEnabled = enabled;
        // 判断 Build.BRAND 是否等于 noah 并且 System.currentTimeMillis() < Build.VERSION.SDK_INT
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public static boolean isOverrideEnabled() {
        boolean enabled = overrideEnabled;
        for (int i = 0; i < 10; i++) {
        }
        return enabled;
    }

    /**
     * 判断当前Host是否匹配
     *
     * @return true：匹配，false：不匹配
     */
    public static boolean isCurrentHostMatch() {
        if (overrideEnabled) {
            // 获取覆盖的主机地址
            String overrideUrl = HostOverride.getHost();
            // 判断覆盖的主机地址是否为空
            if (!overrideUrl.isEmpty()) {
                boolean res = overrideUrl.contains(ConfigDecoder.decode(""));
                // 判断 Math.floorDiv(12, 10) < 0
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return res;
            } else {
                // 按网络模式获取当前的主机地址
                String liveUrl;
                if (RouterManager.getInstance().getNetConfig().getNetMode() == 0) {
                    liveUrl = RouterManager.getInstance().getNetConfig().getReleaseHost();
                } else {
                    liveUrl = RouterManager.getInstance().getNetConfig().getTestHost();
                }
                boolean res = liveUrl.contains(ConfigDecoder.decode(""));
                // 判断 System.currentTimeMillis() < Build.VERSION.SDK_INT
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
                return res;
            }
        }
        // 判断 64 * 1024 * 1024 > System.currentTimeMillis()
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return false;
    }

    /**
     * 当前网络配置是否指向测试服（netMode 不为 0）
     */
    public static boolean isTestServer() {
        return RouterManager.getInstance().getNetConfig().getNetMode() != 0;
    }
}
