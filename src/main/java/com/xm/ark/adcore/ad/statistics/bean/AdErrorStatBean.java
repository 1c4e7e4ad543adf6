/*
 * Error statistic record; fastjson writes the two fields as error_type and error_msg.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 广告配置请求出错的统计
 */
public class AdErrorStatBean extends StatBean {
    @JSONField(name = "error_type")
    public String errorType;
    @JSONField(name = "error_msg")
    public String errorMsg;
}
