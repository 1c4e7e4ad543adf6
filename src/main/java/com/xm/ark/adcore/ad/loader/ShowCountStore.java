/*
 * Process-wide singleton that counts ad shows per statistics key in a concurrent map.
 */
package com.xm.ark.adcore.ad.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按统计 key 记录的广告展示次数
 */
public class ShowCountStore {

    private static final ShowCountStore instance = new ShowCountStore();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static ShowCountStore getInstance() {
        return instance;
    }

    public int getShowCount(String key) {
        Integer count = counts.get(key);
        // A key that has never been shown reads as 0.
        return count == null ? 0 : count;
    }

    public void addShowCount(String key) {
        if (key != null) {
            // merge adds one atomically, so concurrent shows on the same key are all counted. A
            // null key is skipped, since ConcurrentHashMap rejects null keys.
            counts.merge(key, 1, Integer::sum);
        }
    }
}
