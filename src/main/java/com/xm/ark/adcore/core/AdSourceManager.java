/*
 * Loads ad-source implementations by class name at init and indexes them by source type, for
 * lookup by platform name.
 */
package com.xm.ark.adcore.core;

import com.xm.ark.adcore.ad.source.AdSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已接入的广告平台：初始化时按类名加载各平台模块的广告源，缺少的模块跳过
 */
public class AdSourceManager {

    private static final String[] SOURCE_CLASSES = {
            "com.xm.ark.csjcore.CSJSource",
    };

    private static final AdSourceManager instance = new AdSourceManager();

    private final Map<String, AdSource> sources = new ConcurrentHashMap<>();

    public static AdSourceManager getInstance() {
        return instance;
    }

    public static void init(SceneAdParams params) {
        for (String className : SOURCE_CLASSES) {
            try {
                // Each class needs a public no-argument constructor. A missing class, a failed
                // construction, or a class that is not an AdSource is caught and skipped.
                AdSource source = (AdSource) Class.forName(className).newInstance();
                // A second init puts new instances under the same source types, replacing the
                // earlier ones.
                instance.sources.put(source.getSourceType(), source);
            } catch (Exception e) {
                // 未接入该平台
            }
        }
    }

    public AdSource getAdSource(String platform) {
        // ConcurrentHashMap.get throws on a null key, so null is answered here.
        if (platform == null) {
            return null;
        }
        return sources.get(platform);
    }
}
