/*
 * Acts on push messages once they arrive. For notification-type messages it opens the app's launch
 * activity, routes an ARouter URI, or opens a URL through the ad SDK. For any message whose
 * parameters mention pushEvent, it reports a statistics event built from the URL query. A lazily
 * created singleton holds the application and caller contexts, the push client used to report
 * client IDs, and a notification builder and manager.
 */
package com.obraren.stepaward.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.obraren.stepaward.push.data.MessageComparator;
import com.obraren.stepaward.push.data.MessageInfo;
import com.obraren.stepaward.push.data.PushDataModel;
import com.obraren.stepaward.push.data.PushMessageInfo;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.RouterManager;
import com.obraren.tool.statistics.StatisticsUtils;
import com.obraren.tool.utils.HostChecker;
import com.obraren.tool.utils.ActivityJumpUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import unnamed.PushClient;

/**
 * <pre>
 *     desc   : 处理接收到的推送消息
 * </pre>
 */
public class PushManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private volatile static PushManager instance;

    private Context appContext;
    /**
     * The context given to the first getInstance call. In handleMessage it is used only to open
     * URLs containing "csj_game"; all other launches use appContext.
     */
    private Context callerContext;

    private Random random;

    private PushDataModel dataModel;

    private NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so each construction overwrites it; it is assigned in initBuilder.
     */
    private static NotificationManager notificationManager;

    private PushClient pushClient;

    private final boolean debugEnabled = HostChecker.isOverrideEnabled();
    private final String tagName = PushManager.class.getSimpleName();

    private HandlerThread workerThread;

    private ArrayList<MessageInfo> pendingMessages;
    private MessageComparator comparator;
    private SharedPreferences prefs;

    private boolean initialized = false;

    /**
     * Runs once per process through getInstance. It starts a HandlerThread named PushManager, and
     * it sets appContext before initBuilder reads it.
     */
    private PushManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.callerContext = context;
        this.dataModel = PushDataModel.getInstance(context);
        this.pushClient = PushClient.getInstance(context);
        this.workerThread = new HandlerThread("PushManager");
        this.workerThread.start();
        this.pendingMessages = new ArrayList<>();
        this.comparator = new MessageComparator();
        this.prefs = context.getSharedPreferences("bbz_push_manager", Context.MODE_PRIVATE);

        initBuilder();
    }


    private void initBuilder() {
        random = new Random();
        // The builder takes its small icon from the router's app info provider, with auto-cancel
        // and default priority. Its timestamp is the time the builder is created, not the time of
        // each notification.
        notificationBuilder = new NotificationCompat.Builder(appContext);
        notificationBuilder.setSmallIcon(RouterManager.getInstance().getAppInfoProvider().getSmallIconRes())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker("您有一条新通知");
        notificationManager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    }

    int baseNotifyId = 100000;
    int notifyIdStep = 1000;

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 更新对应类型的 ClientID
     */
    public void updateClientId(final int clientType, String clientId) {
        String logMsg = "updateClientID  " + clientType + "   " + clientId;

        // Delegates to PushClient with the type and ID unchanged. The callbacks pass nothing back
        // to the caller of updateClientId.
        pushClient.updateClientId(clientType, clientId, new IResponse<Object>() {
            @Override
            public void onFailure(String code, String msg) {
                String logMsg1 = "updateClientID 失败， " + msg;
            }

            @Override
            public void onSuccess(Object object) {
                String logMsg1 = "updateClientID  " + clientType + "   " + object;
            }
        });
    }

    /**
     * 处理推送消息, 注意处理多线程的问题
     */
    public void handleMessage(PushMessageInfo messageInfo) {
        // Locks the same PushManager.class monitor that getInstance uses, so message handling from
        // several threads runs one message at a time and never overlaps first creation.
        synchronized (PushManager.class) {
            String logMsg = "messageInfo" + (messageInfo != null ? messageInfo.toString() : messageInfo);

            if (messageInfo != null) {
                int passThrough = messageInfo.getPassThrough();
                int responseType = messageInfo.getResponseType();
                String responseParams = messageInfo.getResponseParams();
                // passThrough 0 marks a notification message. With no response parameters, the
                // launch activity starts in a new task and the method returns before the
                // statistics step. Otherwise, responseType 0 routes the parameters as an ARouter
                // URI and 1 opens them as a URL. Any other passThrough value goes straight to
                // statistics.
                if (passThrough == 0) {
                    // 通知消息
                    if (TextUtils.isEmpty(responseParams)) {
                        // 没有响应参数
                        String launchActivityName = ActivityJumpUtils.getLaunchActivityName(appContext);
                        if (!TextUtils.isEmpty(launchActivityName)) {
                            Intent intent = new Intent();
                            intent.setClassName(appContext.getPackageName(), launchActivityName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityJumpUtils.startActivitySafely(appContext, intent);
                        }
                        return;
                    } else {
                        // 有响应参数
                        if (responseType == 0) {
                            // ARouter跳转
                            ARouter.getInstance()
                                    .build(Uri.parse(responseParams))
                                    .navigation();
                        } else if (responseType == 1) {
                            // h5 网址
                            if (responseParams.contains("csj_game")) {
                                // URLs containing "csj_game" are opened only through the caller
                                // context and are skipped when it is null.
                                if (callerContext != null) {
                                    AdCoreSdkManager.openLaunchUrl(callerContext, responseParams);
                                }
                            } else {
                                AdCoreSdkManager.openLaunchUrl(appContext, responseParams);
                            }
                        }
                    }
                }

                // 统计处理：url 参数携带 pushEvent= 和事件参数
                if (!TextUtils.isEmpty(responseParams) && responseParams.contains("pushEvent")) {
                    try {
                        String[] split = responseParams.substring(responseParams.indexOf("?") + 1).split("&");
                        String key = "pushEvent";
                        JSONObject paramsObj = new JSONObject();
                        paramsObj.put("push_state","推送点击");
                        for (int i = 0; i < split.length; i++) {
                            String data = split[i];
                            String[] keyValue = data.split("=");
                            if (split[i].contains("pushEvent")) {
                                if (keyValue.length > 1) {
                                    key = keyValue[1];
                                }
                            } else {
                                if (keyValue.length > 1) {
                                    paramsObj.put(keyValue[0],keyValue[1]);
                                }
                            }
                        }
                        StatisticsUtils.trackEvent(key, paramsObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null message falls back to opening the launch activity in a new task, the same
                // as a notification without parameters.
                String launchActivityName = ActivityJumpUtils.getLaunchActivityName(appContext);
                if (!TextUtils.isEmpty(launchActivityName)) {
                    Intent intent = new Intent();
                    intent.setClassName(appContext.getPackageName(), launchActivityName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityJumpUtils.startActivitySafely(appContext, intent);
                }
            }
        }
    }
}
