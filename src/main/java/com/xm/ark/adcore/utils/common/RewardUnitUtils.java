/*
 * Fills a text view with the host's reward unit from the scene params. It falls back to the
 * built-in label when the params are missing or the unit is empty.
 */
package com.xm.ark.adcore.utils.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SceneAdParams;

/**
 * 奖励单位（金币名称）
 */
public class RewardUnitUtils {

    public static void setDefaultRewardUnit(TextView textView) {
        SceneAdParams params = AdCoreSdkManager.getSceneParams();
        String unit = params == null ? null : params.getRewardUnit();
        textView.setText(TextUtils.isEmpty(unit) ? "金币" : unit);
    }
}
