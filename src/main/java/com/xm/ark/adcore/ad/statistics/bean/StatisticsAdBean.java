/*
 * Holds the statistics of one ad request as a flat bean. Each field carries the JSON key fastjson
 * writes it under, and each is public and also reachable through a setter, so callers fill it step
 * by step as the request goes on. A few getters read values back, and two derived getters compute
 * the true eCPM and the request duration from stored fields. The static factory seeds a bean with
 * the ad position's name and type from a PositionConfigBean. Every other field keeps its Java
 * default (0, false or null) until it is set.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.xm.ark.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 一次广告请求的统计数据
 */
public class StatisticsAdBean extends StatBean {
    /**
     * Only an int is stored, so the bean holds no reference to the worker object whose hash code
     * it records.
     */
    @JSONField(name = "target_ad_worker_hash_code")
    public int targetAdWorkerHashCode;
    @JSONField(name = "session_id")
    public String sessionId;
    @JSONField(name = "ad_pos_id")
    public String adPosId;
    /**
     * Both request timestamps default to 0. getAdRequestTake subtracts start from finish, so both
     * must be set for the duration to mean anything.
     */
    @JSONField(name = "start_request_time")
    public long startRequestTime;
    @JSONField(name = "finish_request_time")
    public long finishRequestTime;
    @JSONField(name = "stg_id")
    public String stgId;
    @JSONField(name = "stg_type")
    public String stgType;
    @JSONField(name = "config_result_code")
    public int configResultCode;
    @JSONField(name = "config_result_message")
    public String configResultMessage;
    @JSONField(name = "load_mode")
    public String loadMode;
    @JSONField(name = "use_local_stg")
    public boolean useLocalStg;
    @JSONField(name = "stratify_best_waiting")
    public int stratifyBestWaiting;
    @JSONField(name = "priority")
    public String priority;
    @JSONField(name = "csj_request_id")
    public String csjRequestId;
    @JSONField(name = "placement_request_id")
    public String placementRequestId;
    @JSONField(name = "source_id")
    public String sourceId;
    @JSONField(name = "placement_id")
    public String placementId;
    /**
     * adEcpm and adEcpmReveal are separate values, and getTrueEcpm returns adEcpmReveal, not this
     * field.
     */
    @JSONField(name = "ad_ecpm")
    public double adEcpm;
    @JSONField(name = "ad_ecpm_reveal")
    public double adEcpmReveal;
    @JSONField(name = "open_share")
    public boolean openShare;
    @JSONField(name = "m_session_id")
    public String mSessionId;
    @JSONField(name = "preload_type")
    public int preloadType;
    /**
     * The cache_* fields and the current_* fields below form two parallel groups of placement id,
     * source id, eCPM and priority. Each is set independently through its own setter.
     */
    @JSONField(name = "cache_placement_id")
    public String cachePlacementId;
    @JSONField(name = "cache_source_id")
    public String cacheSourceId;
    /**
     * This is a boxed Double, unlike the other eCPM fields. It stays null until set, while the
     * primitive ones read as 0.0, so an unset value can be told apart from a zero one.
     */
    @JSONField(name = "cache_placement_ecpm")
    public Double cachePlacementEcpm;
    @JSONField(name = "cache_placement_priority")
    public String cachePlacementPriority;
    @JSONField(name = "current_placement_id")
    public String currentPlacementId;
    @JSONField(name = "current_source_id")
    public String currentSourceId;
    @JSONField(name = "current_placement_ecpm")
    public double currentPlacementEcpm;
    @JSONField(name = "current_placement_priority")
    public String currentPlacementPriority;
    @JSONField(name = "cache_take")
    public long cacheTake;
    @JSONField(name = "fill_count")
    public int fillCount;
    @JSONField(name = "unit_request_num")
    public int unitRequestNum;
    @JSONField(name = "unit_request_type")
    public String unitRequestType;
    @JSONField(name = "ad_module")
    public String adModule;
    @JSONField(name = "ad_module_name")
    public String adModuleName;
    @JSONField(name = "ad_pos_name")
    public String adPosName;
    @JSONField(name = "ad_position_type")
    public int adPositionType;
    @JSONField(name = "ad_position_type_name")
    public String adPositionTypeName;
    @JSONField(name = "ad_pool_cache_placement_ecpm")
    public double adPoolCachePlacementEcpm;
    @JSONField(name = "win_ad_pool_cache_placement_ecpm")
    public double winAdPoolCachePlacementEcpm;
    /**
     * Kept as a JSON string, not an object. setEventDataJsonObject is the setter that fills it.
     */
    @JSONField(name = "event_data")
    public String eventData;

    public void setTargetAdWorkerHashCode(int targetAdWorkerHashCode) {
        this.targetAdWorkerHashCode = targetAdWorkerHashCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgType(String stgType) {
        this.stgType = stgType;
    }

    public void setConfigResultCode(int configResultCode) {
        this.configResultCode = configResultCode;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessage = configResultMessage;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public void setUseLocalStg(boolean useLocalStg) {
        this.useLocalStg = useLocalStg;
    }

    public void setStratifyBestWaiting(int stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return priority;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpmReveal(double adEcpmReveal) {
        this.adEcpmReveal = adEcpmReveal;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public void setOpenShare(boolean openShare) {
        this.openShare = openShare;
    }

    public boolean isOpenShare() {
        return openShare;
    }

    public void setMSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public void setCachePlacementId(String cachePlacementId) {
        this.cachePlacementId = cachePlacementId;
    }

    public void setCacheSourceId(String cacheSourceId) {
        this.cacheSourceId = cacheSourceId;
    }

    public void setCachePlacementEcpm(Double cachePlacementEcpm) {
        this.cachePlacementEcpm = cachePlacementEcpm;
    }

    public void setCachePlacementPriority(String cachePlacementPriority) {
        this.cachePlacementPriority = cachePlacementPriority;
    }

    public void setCurrentPlacementId(String currentPlacementId) {
        this.currentPlacementId = currentPlacementId;
    }

    public void setCurrentSourceId(String currentSourceId) {
        this.currentSourceId = currentSourceId;
    }

    public void setCurrentPlacementEcpm(double currentPlacementEcpm) {
        this.currentPlacementEcpm = currentPlacementEcpm;
    }

    public void setCurrentPlacementPriority(String currentPlacementPriority) {
        this.currentPlacementPriority = currentPlacementPriority;
    }

    public void setCacheTake(long cacheTake) {
        this.cacheTake = cacheTake;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public void setWinAdPoolCachePlacementEcpm(double winAdPoolCachePlacementEcpm) {
        this.winAdPoolCachePlacementEcpm = winAdPoolCachePlacementEcpm;
    }

    /**
     * Stores the object's toString() at call time, so later changes to the JSONObject are not
     * reflected here. The null check is needed because calling toString on null would throw, and a
     * null argument leaves the field null.
     */
    public void setEventDataJsonObject(JSONObject eventDataJsonObject) {
        this.eventData = eventDataJsonObject == null ? null : eventDataJsonObject.toString();
    }

    /**
     * Returns the revealed eCPM, not adEcpm. For example, with adEcpm 50.0 and adEcpmReveal 42.5
     * the result is 42.5.
     */
    public double getTrueEcpm() {
        return adEcpmReveal;
    }

    /**
     * 配置请求耗时
     */
    public long getAdRequestTake() {
        // The result is in whatever unit the caller stored: start 1000 and finish 1350 give 350.
        // If finish was never set it is 0, and the result is the negated start, e.g. -1000. If
        // start was never set, the result is simply the finish value.
        return finishRequestTime - startRequestTime;
    }

    /**
     * 带广告位公共信息的统计对象
     */
    public static StatisticsAdBean makeCommonStatisticsAdBean(PositionConfigBean config) {
        // config must be non-null, since its getters are called directly. Only the three position
        // fields are copied, and ids, timings and eCPM values are left for the caller to set.
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setAdPosName(config.getAdPosName());
        bean.setAdPositionType(config.getAdPositionType());
        bean.setAdPositionTypeName(config.getAdPositionTypeName());
        return bean;
    }
}
