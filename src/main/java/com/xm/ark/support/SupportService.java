/*
 * Shows the general winning dialog by starting GeneralWinningDialog as an activity, with the bean
 * as an extra. The string overload parses JSON into the bean and delegates to the bean overload.
 */
package com.xm.ark.support;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.base.beans.GeneralWinningDialogBean;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.base.services.ISupportService;
import com.xm.ark.support.functions.winningDialog.GeneralWinningDialog;

/**
 * 支持模块的服务：弹出通用中奖弹窗
 */
public class SupportService implements ISupportService {

    @Override
    public void showGeneralWinningDialog(GeneralWinningDialogBean bean, SceneAdPath adPath) {
        if (bean == null) {
            return;
        }
        Context context = AdCoreSdkManager.getApplication();
        Intent intent = new Intent(context, GeneralWinningDialog.class);
        // GeneralWinningDialog reads this bean back as a Serializable extra under the same CONFIG
        // key.
        intent.putExtra(GeneralWinningDialog.CONFIG, bean);
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showGeneralWinningDialog(String params, SceneAdPath adPath) {
        // 参数为空时解析不出数据，不弹窗
        showGeneralWinningDialog(JSON.parseObject(params, GeneralWinningDialogBean.class), adPath);
    }
}
