package com.quavafen.stepaward.module.notify

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.TimeUtils
import com.quavafen.stepaward.R
import com.quavafen.stepaward.base.utils.StatsLogger
import com.quavafen.stepaward.base.utils.Timer
import com.quavafen.stepaward.module.lauch.LaunchActivity
import com.quavafen.stepaward.module.lauch.LaunchAdActivity
import com.obraren.step_obraren.ConfigDecoder
import com.obraren.tool.core.bus.EventBus
import com.obraren.tool.network.ApiUrls
import com.obraren.tool.network.NetworkRequest
import com.obraren.tool.utils.TimeStore

import kotlin.jvm.JvmStatic

import unnamed.AppFlags
import unnamed.EventTracker
import unnamed.ForegroundChecker

object NotificationHelper {
    private var layoutName = ""
    private val channelId: String = ConfigDecoder.decode("")
    private val groupId: String = ConfigDecoder.decode("")
    private val groupName: String = ConfigDecoder.decode("")
    @JvmField
    val extraKey: String = ConfigDecoder.decode("")
    private var stepText = ConfigDecoder.decode("")

    /** Creates notification channels when needed. */

    private fun createChannels(context: Context) {

        // Register the channel with the system.
        // You can't change the importance
        // or other notification behaviors after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)

            val channelGroup = NotificationChannelGroup(
                groupId, groupId)
            notificationManager.createNotificationChannelGroup(channelGroup)
            val channelName = ConfigDecoder.decode("")
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.group = groupId
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showNotification(context: Context, suppressed: Boolean) {
        if (suppressed) {
            return
        }
        createChannels(context)
        val apiUrl = ApiUrls.resolve(ConfigDecoder.decode(""))
        NetworkRequest.create<Result<StatusBar>>(apiUrl)
            .enqueue(NotificationCallback(context))
    }

    /** 显示费步数 */
    private fun showRemainNotification(context: Context, remain: RemainBean){
        EventTracker.record(ConfigDecoder.decode(""),
            ConfigDecoder.decode(""))

        val apiUrl = ApiUrls.resolve(ConfigDecoder.decode(""))
        NetworkRequest.create<Result<NotificationInfoBean>>(apiUrl)
            .enqueue(RemainUpdateCallback(remain,context))
    }

    @SuppressLint("RemoteViewLayout")
    private fun createRemoteViews(context: Context, remain: RemainBean, specType: Int): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, getLayoutRes(specType))

        remoteViews.setTextViewText(R.id.tv_withdraw_count, remain.remain)
        remoteViews.setTextViewText(R.id.tv_step, stepText)

        when (specType) {
            10 ->
                remoteViews.setOnClickPendingIntent(
                    R.id.layout_notification,
                    PendingIntent.getActivity(context, 30, buildIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT) )
            11 -> //现金
                //为整个布局设置点击事件
                remoteViews.setOnClickPendingIntent(
                    R.id.layout_notification,
                    PendingIntent.getActivity(context, 30, buildIntent(1, context), PendingIntent.FLAG_UPDATE_CURRENT)
                )
            13 -> {
                remoteViews.setOnClickPendingIntent(
                    R.id.rl_step_container,
                    PendingIntent.getActivity(context, 30, buildIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT)
                )//设置"步数"的点击事件
                remoteViews.setOnClickPendingIntent(
                    R.id.rl_withdraw,
                    PendingIntent.getActivity(context, 30, buildIntent(2, context), PendingIntent.FLAG_UPDATE_CURRENT)
                )//设置"元的可提现"的点击事件
            }
            else -> remoteViews.setOnClickPendingIntent(
                R.id.layout_notification,
                PendingIntent.getActivity(context, 30, buildIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT))
        }

        remoteViews.setOnClickPendingIntent(
            R.id.iv_close,
            PendingIntent.getActivity(context, 30, buildIntent(14, context), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        return remoteViews
    }

    fun buildIntent(type: Int, context: Context): Intent {
        val intent = Intent()
        when (type) {
            1 -> {
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
                intent.action = ConfigDecoder.decode("")
                intent.setClass(context, LaunchActivity::class.java)
                intent.putExtra(extraKey, 30)
                intent.putExtra(ConfigDecoder.decode(""),true)
            }
            2 -> {
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
                intent.action = ConfigDecoder.decode("")
                intent.setClass(context, LaunchAdActivity::class.java)
                intent.putExtra(ConfigDecoder.decode(""), ConfigDecoder.decode(""))
                intent.putExtra(ConfigDecoder.decode(""),
                    ConfigDecoder.decode(""))
            }
            14 -> intent.setClass(context, NotifyTransplantActivity::class.java)
            0 -> {
                intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
                intent.action = ConfigDecoder.decode("")
                intent.setClass(context, LaunchActivity::class.java)
                intent.putExtra(extraKey, 30)
            }
            else -> intent.setClass(context, NotifyTransplantActivity::class.java)
        }
        return intent
    }

    fun showDefaultNotification(context: Context) {
        showNotification(context, shouldSuppressNotification(context))
    }

    /** 针对 API <= 28: 调用 -Xm 系列布局 */
    fun getLayoutRes(specType: Int): Int {
        val xm = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        return when (specType) {
            13 -> {
                layoutName = ConfigDecoder.decode("")
                if (xm) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
            10 -> {
                layoutName = ConfigDecoder.decode("")
                if (xm) R.layout.layout_step_notification_new_people_xm else R.layout.layout_step_notification_new_people
            }
            11 -> {
                layoutName = ConfigDecoder.decode("")
                if (xm) R.layout.layout_step_notification_cash_xm else R.layout.layout_step_notification_cash
            }
            12 -> {
                layoutName = ConfigDecoder.decode("")
                if (xm) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
            else -> {
                layoutName = ConfigDecoder.decode("")
                if (xm) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
        }
    }

    fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(30)
    }

    fun resetNotification(context: Context) {
        cancelNotification(context)
        showDefaultNotification(context)
    }

    fun scheduleNotification(context: Context) {
        if (!AppFlags.isNotificationOff() && !TextUtils.isEmpty(AppFlags.token)) {
            throttleNotification(context,
                ConfigDecoder.decode(""),
                10000L, shouldSuppressNotification(context))
        }
    }

    /** 收到步数文案后更新，并在需要时节流显示通知 */
    private fun handleRemainUpdate(context: Context, step: String?){
        if (TextUtils.isEmpty(step)) {
            ConfigDecoder.decode("")
            ConfigDecoder.decode("")
        } else {
            ConfigDecoder.decode("")
            ConfigDecoder.decode("") + step
            stepText = step!!
        }
        if (!NotifyTransplantActivity.isShowing()) {
            throttleNotification(context,
                ConfigDecoder.decode(""),
                300000L, shouldSuppressRemainNotification(context))
        }
    }

    private fun shouldSuppressRemainNotification(context: Context): Boolean {
        val should = AppFlags.isNotificationOff() || AppFlags.isRemainNotificationOff() || ForegroundChecker.isForeground(context)
        if (should) {
            ConfigDecoder.decode("")
            ConfigDecoder.decode("")
        }
        return should
    }

    fun getLayoutName(): String{
        return layoutName
    }

    fun showCustomNotification(context: Context, remoteViews: RemoteViews) {
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.business_app_icon) //设置通知的显示优先级
            .setPriority(NotificationCompat.PRIORITY_HIGH)  //Ticker文字
            .setTicker("") //设置通知标题
            .setContentTitle("") //通知消息能否被用户清理掉
            .setOngoing(true) //设置通知被点击后是否自动消失，默认是true
            .setAutoCancel(false) //通知震动效果
            .setVibrate(null)
            .setSound(null)
            .setGroup(groupId)
            .setShowWhen(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setCustomContentView(remoteViews)
        }else{
            builder.setContent(remoteViews)
        }

        if (!RomUtils.isXiaomi()) {
            builder.setGroupSummary(true)
        }
        val notification = builder.build()
        NotificationManagerCompat.from(context).notify(30, notification)
        StatsLogger.logEvent(ConfigDecoder.decode(""),
            ConfigDecoder.decode(""),
            ConfigDecoder.decode(""),
            ConfigDecoder.decode(""), getLayoutName())
    }

    /** 节流：同一 action 在 timeDiff 内不重复显示 */
    fun throttleNotification(context: Context, action: String, timeDiff: Long, suppressed: Boolean) {
        val last = TimeStore.getTime(action)
        val current = TimeUtils.getNowMills()
        if (Timer.isTooSoon(last, current, timeDiff)) {
            ConfigDecoder.decode("")
            ConfigDecoder.decode("") + timeDiff +
                    ConfigDecoder.decode("")
            return
        }
        TimeStore.putTime(action, TimeUtils.getNowMills())
        showNotification(context, suppressed)
    }

    fun shouldSuppressNotification(context: Context): Boolean {
        val should = AppFlags.isNotificationOff() || ForegroundChecker.isForeground(context)
        if (should) {
            ConfigDecoder.decode("")
            ConfigDecoder.decode("")
        }
        return should
    }

    /** 对外进行消息投递,由内部处理是否投递 */
    @JvmStatic
    fun observeRemainEvents(context: Context, lifecycleOwner: LifecycleOwner) {
        EventBus.observe<String>(ConfigDecoder.decode(""), lifecycleOwner) {
            handleRemainUpdate(context, it)
        }
    }

    @JvmStatic
    fun buildRemoteViews(notificationHelper: NotificationHelper,context: Context, remain: RemainBean, remoteViewType: Int): RemoteViews {
        return notificationHelper.createRemoteViews(context, remain, remoteViewType)
    }

    @JvmStatic
    fun updateRemainNotification(notificationHelper: NotificationHelper, context: Context, remain: RemainBean) {
        notificationHelper.showRemainNotification(context, remain)
    }


}
