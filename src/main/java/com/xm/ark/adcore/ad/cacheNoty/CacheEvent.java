package com.xm.ark.adcore.ad.cacheNoty;

public class CacheEvent {
    private final boolean enabled;

    public CacheEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
