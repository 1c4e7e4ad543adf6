/*
 * Mutable state for one request session: the request and start timestamps, the StatisticsAdBean
 * being filled, the reported, loading and flush flags, per-unit request counters and the position
 * config. It has no logic of its own, and every member is a plain field read or written through
 * accessors. Any rules about when flags change live in the code that drives it.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

/**
 * 一次请求会话的统计状态
 */
public class StatsPrefs {

    private long requestTime;
    private long startTime;
    /**
     * getBean returns this same instance, so changes made to the returned bean are seen by every
     * later getBean call.
     */
    private StatisticsAdBean bean;
    private boolean reported;
    private boolean loading;
    private String stgType;
    private int unitRequestNum;
    private String unitRequestType;
    private int fillCount;
    private PositionConfigBean adUnitConfig;
    /**
     * Like the other flags, it starts false until setNeedsFlush(true) is called.
     */
    private boolean needsFlush;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public StatisticsAdBean getBean() {
        return bean;
    }

    public void setBean(StatisticsAdBean bean) {
        this.bean = bean;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setStgType(String stgType) {
        this.stgType = stgType;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public String getUnitRequestType() {
        return unitRequestType;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setAdUnitConfig(PositionConfigBean adUnitConfig) {
        this.adUnitConfig = adUnitConfig;
    }

    public boolean needsFlush() {
        return needsFlush;
    }

    public void setNeedsFlush(boolean needsFlush) {
        this.needsFlush = needsFlush;
    }
}
