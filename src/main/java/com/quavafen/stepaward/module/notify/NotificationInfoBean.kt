/*
 * Holds the notification style type read from the API response.
 */
package com.quavafen.stepaward.module.notify

/** 剩余步数通知的样式 (specType) */
class NotificationInfoBean {
    var type: Int = 0
}
