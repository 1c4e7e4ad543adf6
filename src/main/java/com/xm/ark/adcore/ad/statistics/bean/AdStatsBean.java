/*
 * Flat statistics record for one ad position's load and show outcome, serialized by fastjson with
 * each public field under the snake_case name in its JSONField annotation. Fields are public and
 * also have setters. A few getters read a field other than their name suggests: getStatusCode
 * reads errorCode, getRequestId reads authCode and getLastLoadTime reads loadEndTime. Nothing is
 * computed here; every value comes from the caller.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一个广告位的加载与展示统计
 */
public class AdStatsBean extends StatBean {
    /**
     * String fields left null are omitted by fastjson's default settings, while primitive fields
     * always appear, with 0 or false when unset.
     */
    @JSONField(name = "ad_pos_id")
    public String adPosId;
    @JSONField(name = "loaded_position")
    public int loadedPosition;
    @JSONField(name = "loader_index")
    public int loaderIndex;
    @JSONField(name = "start_time")
    public long startTime;
    @JSONField(name = "session_id")
    public String sessionId;
    @JSONField(name = "session_start_time")
    public long sessionStartTime;
    @JSONField(name = "fission_pod_id")
    public String fissionPodId;
    @JSONField(name = "load_state")
    public int loadState;
    /**
     * These two times are boxed so an unset time stays null rather than 0 and can be told apart
     * from a real timestamp.
     */
    @JSONField(name = "result_time")
    public Long resultTime;
    @JSONField(name = "first_load_end_time")
    public Long firstLoadEndTime;
    @JSONField(name = "ad_ecpm")
    public double adEcpm;
    @JSONField(name = "ad_ecpm_reveal")
    public double adEcpmReveal;
    /**
     * success, filled, errorCode and responseCode are set independently; this class does not keep
     * them consistent with each other.
     */
    @JSONField(name = "success")
    public boolean success;
    @JSONField(name = "error_code")
    public int errorCode;
    @JSONField(name = "error_message")
    public String errorMessage;
    @JSONField(name = "ad_pos_name")
    public String adPosName;
    @JSONField(name = "ad_position_type")
    public int adPositionType;
    @JSONField(name = "ad_position_type_name")
    public String adPositionTypeName;
    @JSONField(name = "v_ad_pos_id")
    public String vAdPosId;
    @JSONField(name = "vad_pos_name")
    public String vadPosName;
    @JSONField(name = "stg_id")
    public String stgId;
    @JSONField(name = "stg_name")
    public String stgName;
    @JSONField(name = "crowd_id")
    public String crowdId;
    @JSONField(name = "auth_code")
    public String authCode;
    @JSONField(name = "priority_s")
    public int priorityS;
    @JSONField(name = "load_end_time")
    public long loadEndTime;
    @JSONField(name = "load_cost")
    public long loadCost;
    @JSONField(name = "filled")
    public boolean filled;
    @JSONField(name = "result_type")
    public int resultType;
    @JSONField(name = "response_code")
    public int responseCode;

    /**
     * The setters only assign. None of them validates or derives another field, so related values
     * such as loadEndTime and loadCost must be kept consistent by the caller.
     */
    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setLoadedPosition(int loadedPosition) {
        this.loadedPosition = loadedPosition;
    }

    /**
     * 结果的状态码即错误码
     */
    public int getStatusCode() {
        // Reads 0 when setErrorCode was never called.
        return errorCode;
    }

    /**
     * 本次请求的 sessionId（fillPositionInfo 记入 authCode）
     */
    public String getRequestId() {
        // Returns authCode, not the sessionId field. The two come from separate setters and can
        // differ.
        return authCode;
    }

    public void setLoaderIndex(int loaderIndex) {
        this.loaderIndex = loaderIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setFissionPodId(String fissionPodId) {
        this.fissionPodId = fissionPodId;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Accepts null, which clears the result time.
     */
    public void setResultTime(Long resultTime) {
        this.resultTime = resultTime;
    }

    public Long getResultTime() {
        return resultTime;
    }

    /**
     * Accepts null, which clears the first load end time.
     */
    public void setFirstLoadEndTime(Long firstLoadEndTime) {
        this.firstLoadEndTime = firstLoadEndTime;
    }

    public Long getFirstLoadEndTime() {
        return firstLoadEndTime;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public void setAdEcpmReveal(double adEcpmReveal) {
        this.adEcpmReveal = adEcpmReveal;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPriorityS(int priorityS) {
        this.priorityS = priorityS;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public void setLoadCost(long loadCost) {
        this.loadCost = loadCost;
    }

    public long getLoadCost() {
        return loadCost;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Long getLastLoadTime() {
        // Boxes the primitive loadEndTime, so the result is never null and an unset value reads 0.
        // getResultTime and getFirstLoadEndTime, by contrast, can return null.
        return loadEndTime;
    }

    public String getMSessionId() {
        // Same value as getSessionId.
        return sessionId;
    }
}
