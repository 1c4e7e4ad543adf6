/*
 * Asks the server for the device prejudgement and keeps the latest result. It pushes that result
 * to every registered callback and to the listener set for the prejudge event. Callbacks
 * registered after a result exists also receive it on the main thread. Error reports are posted to
 * the server and raise the error event. The shared collections are concurrent because registration
 * and responses can happen on different threads.
 */
package com.xm.ark.deviceActivate;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.net.NetSeverUtils;
import com.xm.ark.base.utils.thread.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备性质预判：向服务端询问设备性质，把结果告诉注册的回调；错误也上报服务端
 */
public class PrejudgeManager {

    /** 设备激活事件：预判结果 */
    public static final int EVENT_PREJUDGE = 1;
    /** 设备激活事件：上报了错误 */
    public static final int EVENT_ERROR = 2;

    private static final PrejudgeManager instance = new PrejudgeManager();
    /**
     * Copy-on-write, so startPrejudge can iterate while others register; callbacks are never
     * removed here.
     */
    private final List<PrejudgeNatureCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one listener per event code; setting a new one replaces the old one.
     */
    private final Map<Integer, DeviceActivateCallback> deviceListeners = new ConcurrentHashMap<>();
    /**
     * Null until the first response with data arrives; volatile so registerCallback sees a result
     * stored on the response thread.
     */
    private volatile PrejudgeNatureBean result;

    public static PrejudgeManager getInstance() {
        return instance;
    }

    /**
     * @param refresh 为 true 时重新预判；已有结果时立即回调
     */
    public void registerCallback(PrejudgeNatureCallback callback, boolean refresh) {
        callbacks.add(callback);
        // A local snapshot, so the posted lambda delivers this result even if a refresh replaces
        // it.
        PrejudgeNatureBean current = result;
        if (current != null) {
            // Posted rather than run inline, so the callback never runs inside registerCallback,
            // even on the main thread.
            ThreadUtils.runInUIThread(() -> callback.onResult(current), false);
        }
        // With refresh and an existing result, the callback runs twice: once with the old result
        // and again when the new response arrives.
        if (refresh) {
            startPrejudge();
        }
    }

    public void setDeviceListener(int event, DeviceActivateCallback callback) {
        if (callback == null) {
            deviceListeners.remove(event);
        } else {
            deviceListeners.put(event, callback);
        }
    }

    public void startPrejudge() {
        NetSeverUtils.post(AdCoreSdkManager.getApplication(), "/api/device/prejudge", new JSONObject(), response -> {
            // A response without data is dropped; the previous result stays and no callback runs.
            if (response.optJSONObject("data") == null) {
                return;
            }
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            result = bean;
            // These callbacks are called directly on the thread that runs the response listener,
            // not posted to the main thread as in registerCallback.
            for (PrejudgeNatureCallback callback : callbacks) {
                callback.onResult(bean);
            }
            notifyEvent(EVENT_PREJUDGE, bean);
        }, null);
    }

    public void reportError(int nature, String msg) {
        JSONObject body = new JSONObject();
        try {
            body.put("nature", nature);
            body.put("msg", msg);
        } catch (JSONException e) {
            return;
        }
        // No response listeners are passed, so the outcome is not observed; the error event fires
        // without waiting for a reply.
        NetSeverUtils.post(AdCoreSdkManager.getApplication(), "/api/device/error", body, null, null);
        notifyEvent(EVENT_ERROR, new PrejudgeNatureBean());
    }

    private void notifyEvent(int event, PrejudgeNatureBean bean) {
        DeviceActivateCallback callback = deviceListeners.get(event);
        if (callback != null) {
            // Event listeners always run on the main thread, immediately if the caller is already
            // there.
            ThreadUtils.runInUIThread(() -> callback.onEvent(event, bean));
        }
    }
}
