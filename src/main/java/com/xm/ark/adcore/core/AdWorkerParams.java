/*
 * Holds per-request extras: an event-data JSONObject, an ad scene and a banner container.
 */
package com.xm.ark.adcore.core;

import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * 广告请求的附加参数
 */
public class AdWorkerParams {

    /**
     * Starts empty, so the getter never returns null. Reset swaps in a new object, and references
     * fetched earlier keep pointing at the old one.
     */
    private JSONObject eventDataJsonObject = new JSONObject();
    private String adScene;
    private ViewGroup bannerContainer;

    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    public void resetEventDataJsonObject() {
        eventDataJsonObject = new JSONObject();
    }

    public String getAdScene() {
        return adScene;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}
