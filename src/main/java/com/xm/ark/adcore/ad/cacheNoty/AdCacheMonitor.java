package com.xm.ark.adcore.ad.cacheNoty;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xm.ark.adcore.ad.loader.cache.CachedAd;
import com.xm.ark.adcore.ad.loader.cache.HighEcpmConfigCache;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.core.managers.ProcessLifecycleObserver;
import com.xm.ark.adcore.global.AdPositionType;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdStatisticsReporter;
import unnamed.CacheConfigListener;

public class AdCacheMonitor implements CacheConfigListener, CacheUpdateListener {
    private static final List<AdCacheCallback> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean ready = false;
    private static volatile boolean started = false;


    private static List<CacheEntry> pendingEntries = new ArrayList<>();

    private final AdCacheChecker cacheChecker = new AdCacheChecker(this);

    private final AdCountDownTimer timer = new AdCountDownTimer(60 * 1000, 1000L) {
        @Override
        protected void onRemainingCount(int remainingCount) {
            final String TAG = ConfigDecoder.decode("");
            String message = ConfigDecoder.decode("") + (remainingCount == Integer.MAX_VALUE ? ConfigDecoder.decode("") : remainingCount) + ConfigDecoder.decode("") + Thread.currentThread().getName();
            ThreadUtils.runInGlobalWorkThread(cacheChecker::check);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            final String TAG = ConfigDecoder.decode("");
            String message = ConfigDecoder.decode("") + millisUntilFinished / 1000L + ConfigDecoder.decode("");
        }
    };

    private static final class CacheEntry {
        private boolean destroyed;
        private LifecycleOwner owner;
        private AdCacheCallback listener;

        public CacheEntry(LifecycleOwner owner, AdCacheCallback listener) {
            this.owner = owner;
            this.listener = listener;
        }

        private void release() {
            owner = null;
            listener = null;
        }
    }

    private static void registerListener(@Nullable LifecycleOwner owner, @NonNull AdCacheCallback listener) {

        synchronized (AdCacheMonitor.class) {
            pendingEntries.add(new CacheEntry(owner, listener));
        }

        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        markEntryDestroyed(owner, listener);
                        owner.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    private static synchronized void markEntryDestroyed(@Nullable LifecycleOwner owner, @NonNull AdCacheCallback listener) {
        for (CacheEntry entry : pendingEntries) {
            if (entry.owner == owner && entry.listener == listener) {
                entry.destroyed = true;
                entry.release();
                break;
            }
        }
    }

    private static synchronized void flushPending() {
        if (pendingEntries.size() == 0) {
            return;
        }


        final String TAG = ConfigDecoder.decode("");
        ConfigDecoder.decode("");

        for (CacheEntry pending : pendingEntries) {
            if (pending.destroyed) {
                continue;
            }
            addListener(pending.owner, pending.listener);
        }

        pendingEntries.clear();
    }

    public static void addListener(@Nullable LifecycleOwner owner, @NonNull AdCacheCallback listener) {

        if (!ready) {
            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

            registerListener(owner, listener);
            return;
        }

        started = true;
        if (!isCacheEnabled()) {
            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

            return;
        }

        listeners.add(listener);


        final String TAG = ConfigDecoder.decode("");
        String message = ConfigDecoder.decode("") + listener;
        if (owner != null) {

            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    final String TAG1 = ConfigDecoder.decode("");
                    String message1 = ConfigDecoder.decode("") + listener;

                    removeListener(listener);
                }
            });
        } else {

            final String TAG1 = ConfigDecoder.decode("");
            String message1 = ConfigDecoder.decode("") + listener;
        }

        postStartEvent(true);
    }

    /**
     * 是否已开启缓存
     */
    private static boolean isCacheEnabled() {
        GlobalConfigBean bean = HighEcpmConfigCache.getGlobalConfig();
        return bean != null &&
                bean.adFrequencyConfig != null &&
                bean.adFrequencyConfig.cacheMonitorEnable == 1;
    }

    static void notifyAdReady(@AdPositionType int positionType, double ecpm, long loadTime) {
        List<AdCacheCallback> items = listeners;
        if (items.size() == 0) {
            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

            return;
        }

        for (AdCacheCallback callback : items) {
            ThreadUtils.runInUIThread(() -> callback.onAdCached(positionType, ecpm, loadTime));
        }
    }

    public static void removeListener(@NonNull AdCacheCallback listener) {
        List<AdCacheCallback> items = listeners;
        items.remove(listener);

        if (items.size() == 0) {
            postStartEvent(false);
        }
    }

    private static void postStartEvent(boolean enabled) {
        EventBus.getDefault().post(new CacheEvent(enabled));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStartEvent(CacheEvent evt) {
        if (evt.getEnabled()) {
            if (ready && started) {
                timer.start();

            } else if (!ready) {
                final String TAG = ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            } else {
                final String TAG = ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            }

        } else {
            stopTimer();

            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

        }
    }


    public void detach() {
        ProcessLifecycleObserver.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);

    }

    public void stopTimer() {
        timer.stopNow();
    }

    @Override
    public void onCacheConfigChanged(boolean toStarted) {
        GlobalConfigBean bean = HighEcpmConfigCache.getGlobalConfig();
        boolean isCacheConfigOn = bean != null && bean.adFrequencyConfig != null && bean.adFrequencyConfig.keepInBackground == 1;

        final String TAG = ConfigDecoder.decode("");
        String message = ConfigDecoder.decode("") + toStarted + ConfigDecoder.decode("") + isCacheConfigOn;


        if (isCacheConfigOn) {
            return;
        }

        if (toStarted) {
            restartMonitor();
        } else {
            stopTimer();
        }
    }

    public void startMonitor() {
        if (isCacheEnabled()) {
            //check to start:
            checkStartEvent(new CacheEvent(true));
        } else {
            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

        }
    }

    public void activate() {
        ready = true;

        ProcessLifecycleObserver.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        flushPending();
    }


    public void restartMonitor() {
        if (isCacheEnabled()) {
            startMonitor();
        } else {
            final String TAG = ConfigDecoder.decode("");
            ConfigDecoder.decode("");

        }
    }

    @Override
    public void onCacheUpdated(HashMap<Integer, CachedAd> newCaches) {

        if (newCaches.size() == 0) {
            return;
        }

        for (Map.Entry<Integer, CachedAd> item : newCaches.entrySet()) {
            CachedAd cache = item.getValue();

            cache.setNotified(true);

            final String TAG = ConfigDecoder.decode("");
            String message = ConfigDecoder.decode("") + cache.adLoader.getPositionType() + ConfigDecoder.decode("") + cache.adLoader.getPositionId() + ConfigDecoder.decode("") + cache.adLoader.getEcpm();

            notifyAdReady(cache.adLoader.getPositionType(), cache.adLoader.getEcpm(), cache.getLoadTime());

            AdStatisticsReporter.report(
                    cache.adLoader.getStatisticsAdBean()
            );
        }
    }
}
