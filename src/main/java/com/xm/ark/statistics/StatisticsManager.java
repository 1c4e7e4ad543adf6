/*
 * Sends named events with string properties to the statistics endpoint, each as an object with
 * event and properties fields. Until start is called, events are queued in memory; start flushes
 * the queue in order, and later events are posted at once. The instance is a lazily created
 * singleton holding the application context. The started flag and the queue are guarded by the
 * instance lock, while posting happens outside it.
 */
package com.xm.ark.statistics;

import android.content.Context;

import com.xm.ark.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务统计：事件发到统计服务；start() 之前的事件先排队
 */
public class StatisticsManager {

    /**
     * volatile for the double-checked creation in getInstance.
     */
    private static volatile StatisticsManager instance;
    private final Context context;
    private final List<JSONObject> pending = new ArrayList<>();
    private boolean started;

    private StatisticsManager(Context context) {
        // Uses the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        // Switches back to queueing; events already queued stay queued.
        started = false;
    }

    public void start() {
        List<JSONObject> events;
        synchronized (this) {
            started = true;
            // Copies and clears under the lock, then sends outside it, so network calls never hold
            // the lock; an event arriving meanwhile sees started and may go out before older
            // queued ones.
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject event : events) {
            send(event);
        }
    }

    public void doClickStatistics(String fromTitle, String clickName, String extra) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("from_title", fromTitle);
        properties.put("click_name", clickName);
        properties.put("extra", extra);
        doStatistics("click", properties);
    }

    public void trackWindowShow(String windowName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("window_name", windowName);
        doStatistics("window_show", properties);
    }

    public void doStatistics(String event, HashMap<String, String> properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            JSONObject props = new JSONObject();
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    // JSONObject.put with a null value removes the key, so a null property is
                    // absent from the sent object.
                    props.put(entry.getKey(), entry.getValue());
                }
            }
            body.put("properties", props);
        } catch (JSONException e) {
            // A JSON failure drops the event without notice.
            return;
        }
        synchronized (this) {
            // Checking and queueing under one lock keeps an event from being added after start has
            // drained the queue.
            if (!started) {
                pending.add(body);
                return;
            }
        }
        send(body);
    }

    private void send(JSONObject body) {
        // Fire-and-forget: no listeners are passed, so failures are not observed.
        NetSeverUtils.post(context, "/api/statistics/event", body, null, null);
    }
}
