package com.xm.ark.adcore.ad.statistics.bean;

/**
 * 统计数据的基类：上报时只序列化子类中带 @JSONField 名称的字段
 */
public class StatBean {
}
