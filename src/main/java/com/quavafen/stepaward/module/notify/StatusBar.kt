/*
 * Status-bar response data: the remain text and the notification style type.
 */
package com.quavafen.stepaward.module.notify

/** 状态栏通知信息：可提现次数文案与通知样式 (specType) */
class StatusBar {
    var remain: String? = null
    var type: Int = 0
}
