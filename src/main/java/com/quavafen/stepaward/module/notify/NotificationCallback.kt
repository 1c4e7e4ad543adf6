/*
 * Response callback for status-bar info: on success it wraps the remain text in a RemainBean and,
 * with the style type, has NotificationHelper build and show a custom notification; null data or a
 * failure shows nothing.
 */
package com.quavafen.stepaward.module.notify

import android.content.Context
import com.obraren.tool.network.response.IResponse

/** 状态栏信息到达后，按其样式与文案显示常驻通知 */
class NotificationCallback(private val context: Context) : IResponse<Result<StatusBar>> {

    override fun onSuccess(data: Result<StatusBar>?) {
        val statusBar = data?.data ?: return
        val remoteViews = NotificationHelper.buildRemoteViews(NotificationHelper, context,
            RemainBean(statusBar.remain), statusBar.type)
        NotificationHelper.showCustomNotification(context, remoteViews)
    }

    override fun onFailure(code: String?, msg: String?) {
    }
}
