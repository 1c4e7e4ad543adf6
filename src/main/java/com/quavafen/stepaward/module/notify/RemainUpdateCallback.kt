/*
 * Response callback that, once notification info arrives, builds notification views from the
 * remain text given at construction and the returned style type, then shows them; null data or
 * failure shows nothing.
 */
package com.quavafen.stepaward.module.notify

import android.content.Context
import com.obraren.tool.network.response.IResponse

/** 通知信息到达后，按其样式显示带 remain 文案的常驻通知 */
class RemainUpdateCallback(private val remain: RemainBean, private val context: Context) :
    IResponse<Result<NotificationInfoBean>> {

    override fun onSuccess(data: Result<NotificationInfoBean>?) {
        val info = data?.data ?: return
        val remoteViews = NotificationHelper.buildRemoteViews(NotificationHelper, context, remain, info.type)
        NotificationHelper.showCustomNotification(context, remoteViews)
    }

    override fun onFailure(code: String?, msg: String?) {
    }
}
