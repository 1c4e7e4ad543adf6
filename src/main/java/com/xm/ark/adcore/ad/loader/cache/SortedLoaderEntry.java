/*
 * Wraps a loader so that natural ordering puts the highest ecpm first. Ties are broken by higher
 * priority, then higher weight, then earlier creation.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * 按 ecpm 从高到低排序的 loader 项；ecpm 相同时按优先级、权重，最后按加入顺序
 */
public class SortedLoaderEntry implements Comparable<SortedLoaderEntry> {

    /**
     * Shared sequence counter, incremented under the class lock so every entry gets a distinct
     * order and the final tie-break never returns 0.
     */
    private static long counter;

    public final AdLoader loader;
    private final long order;

    public SortedLoaderEntry(AdLoader loader) {
        this.loader = loader;
        synchronized (SortedLoaderEntry.class) {
            this.order = counter++;
        }
    }

    @Override
    public int compareTo(SortedLoaderEntry other) {
        // The same loader compares equal, so a sorted set treats a second wrapper of one loader as
        // a duplicate.
        if (loader == other.loader) {
            return 0;
        }
        // Arguments are swapped to sort in descending order. For example, ecpm 5 against 3 gives
        // Double.compare(3, 5) = -1, so the 5 entry sorts first.
        int result = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (result == 0) {
            result = Integer.compare(other.loader.getPriorityS(), loader.getPriorityS());
        }
        if (result == 0) {
            result = Long.compare(other.loader.getWeightL(), loader.getWeightL());
        }
        if (result == 0) {
            result = Long.compare(order, other.order);
        }
        return result;
    }
}
