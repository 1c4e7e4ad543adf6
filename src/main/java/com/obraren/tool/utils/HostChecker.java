package com.obraren.tool.utils;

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
    }

    public static boolean isOverrideEnabled() {
        return overrideEnabled;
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
                return overrideUrl.contains(ConfigDecoder.decode(""));
            } else {
                // 按网络模式获取当前的主机地址
                String liveUrl;
                if (RouterManager.getInstance().getNetConfig().getNetMode() == 0) {
                    liveUrl = RouterManager.getInstance().getNetConfig().getReleaseHost();
                } else {
                    liveUrl = RouterManager.getInstance().getNetConfig().getTestHost();
                }
                return liveUrl.contains(ConfigDecoder.decode(""));
            }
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
