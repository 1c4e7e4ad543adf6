package com.obraren.tool.core.bus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own message bus: one channel per key, built on LiveData, so an observer gets the
 * messages while its owner is started and is removed when the owner is destroyed.
 */
public class EventBus {

    /**
     * Channels are never removed: each key keeps one channel for the life of the process.
     */
    private static final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    /**
     * Synchronized because HashMap is not thread-safe, so two threads asking for the same key
     * share one channel.
     */
    private static synchronized MutableLiveData<Object> channel(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void observe(String key, LifecycleOwner owner, Observer<T> observer) {
        // Unchecked cast: a message of another type reaches this observer and fails with a
        // ClassCastException there. A new observer also gets the last message already posted to
        // the key.
        channel(key).observe(owner, (Observer) observer);
    }

    /** Sends a message to the observers of the key, from any thread. */
    public static void post(String key, Object message) {
        // postValue delivers on the main thread. If several posts arrive before that runs, only
        // the last one is delivered.
        channel(key).postValue(message);
    }
}
