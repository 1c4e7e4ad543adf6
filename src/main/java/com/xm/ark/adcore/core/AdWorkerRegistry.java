/*
 * Maps each virtual ad position id to the worker that registered last, and lets that worker take
 * over a loader left by its predecessor. Only registration is synchronized; remove and
 * isRegistered rely on the map's own thread safety.
 */
package com.xm.ark.adcore.core;

import com.xm.ark.adcore.ad.loader.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 虚拟广告位与最近请求它的 worker 的登记
 */
public class AdWorkerRegistry {

    private static final AdWorkerRegistry instance = new AdWorkerRegistry();

    private final Map<String, AdWorker> workers = new ConcurrentHashMap<>();

    public static AdWorkerRegistry getInstance() {
        return instance;
    }

    /**
     * 登记 worker；同一虚拟广告位上一个 worker 有已加载未展示的广告时，把广告交给新的 worker
     *
     * @return true：已交给新的 worker，不必再请求
     */
    public synchronized boolean tryRegister(String vAdPosId, AdWorker worker) {
        AdWorker holder = workers.put(vAdPosId, worker);
        // A first registration, or the same worker registering again, has nothing to take over.
        if (holder == null || holder == worker) {
            return false;
        }
        AdLoader loader = holder.getCurrentLoader();
        // No handover happens when the previous worker has no loader or its loader reports
        // isHasTransferShow.
        if (loader == null || loader.isHasTransferShow()) {
            return false;
        }
        worker.setPushLoader(loader);
        return true;
    }

    public void remove(AdWorker worker) {
        // Removes one entry holding this worker. If the worker was registered under several ids,
        // the others remain.
        workers.values().remove(worker);
    }

    public boolean isRegistered(AdWorker worker) {
        return workers.containsValue(worker);
    }
}
