/*
 * Mutable holder of the values a stratified ad group is built from; it is filled through setters
 * and then passed to a group constructor. The ad product id serves as both the position key and
 * the group id. setPriority also derives loadOrder, so setLoadOrder must be called after it to
 * override that choice. getStratifyType reports whichever loadOrder was written last.
 */
package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;

/**
 * 构造分层广告组的参数
 */
public class GroupParams {

    private AdWorker adWorker;
    private String adProductId;
    private IAdListener2 adListener;
    private Context context;
    private AdWorkerParams adWorkerParams;
    private String stgId;
    private int adPositionType;
    private int priority;
    private int loadOrder;
    /**
     * Nothing in this class assigns loaderLimit, so getLoaderLimit reads the int default of 0.
     */
    private int loaderLimit;
    private String sessionId;

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public AdWorker getAdWorker() {
        return adWorker;
    }

    public void setAdProductId(String adProductId) {
        this.adProductId = adProductId;
    }

    /**
     * 广告位 id 即分组的位置 key
     */
    public String getPositionKey() {
        return adProductId;
    }

    /**
     * Returns the same value as getPositionKey, because both read adProductId.
     */
    public String getGroupId() {
        return adProductId;
    }

    public void setAdListener(IAdListener2 adListener) {
        this.adListener = adListener;
    }

    public IAdListener2 getAdListener() {
        return adListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setAdWorkerParams(AdWorkerParams adWorkerParams) {
        this.adWorkerParams = adWorkerParams;
    }

    public AdWorkerParams getWorkerParams() {
        return adWorkerParams;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    /**
     * @param priority 0 为竞价分组
     */
    public void setPriority(int priority) {
        this.priority = priority;
        // Priority 0 marks the bid group and gives loadOrder 0. Any other value, for example 3 or
        // -1, gives loadOrder 1 for the waterfall.
        this.loadOrder = priority == 0 ? 0 : 1;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @param loadOrder 0 竞价，1 瀑布流
     */
    public void setLoadOrder(int loadOrder) {
        // Overrides the loadOrder that setPriority derived. A later setPriority call replaces it
        // again.
        this.loadOrder = loadOrder;
    }

    /**
     * The stratify type is the current loadOrder: 0 for the bid group, 1 for the waterfall, unless
     * setLoadOrder stored another value.
     */
    public int getStratifyType() {
        return loadOrder;
    }

    public int getLoaderLimit() {
        return loaderLimit;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
