package com.xm.ark.adcore.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 虚拟广告位与 worker 的登记：同一个虚拟广告位同时只由一个存活的 worker 请求
 */
public class AdWorkerRegistry {

    private static final AdWorkerRegistry instance = new AdWorkerRegistry();

    private final Map<String, AdWorker> workers = new ConcurrentHashMap<>();

    public static AdWorkerRegistry getInstance() {
        return instance;
    }

    /**
     * @return true：该虚拟广告位已由另一个存活的 worker 占用，本次请求不再继续
     */
    public synchronized boolean tryRegister(String vAdPosId, AdWorker worker) {
        AdWorker holder = workers.get(vAdPosId);
        if (holder != null && holder != worker && !holder.isDestroyed()) {
            return true;
        }
        workers.put(vAdPosId, worker);
        return false;
    }

    public void remove(AdWorker worker) {
        workers.values().remove(worker);
    }

    public boolean isRegistered(AdWorker worker) {
        return workers.containsValue(worker);
    }
}
