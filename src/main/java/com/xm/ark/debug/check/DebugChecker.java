/*
 * Checks the SDK setup. Missing scene params, an empty channel or an empty WeChat app id each add
 * one warning, and every warning is then logged. The list is cleared at the start of each check,
 * so it holds only the latest run's findings.
 */
package com.xm.ark.debug.check;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.xm.ark.adcore.core.AdCoreSdkManager;
import com.xm.ark.adcore.core.SceneAdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试模式下检查接入参数，缺项打印警告
 */
public class DebugChecker {

    private static final DebugChecker instance = new DebugChecker();
    private final List<String> problems = new ArrayList<>();

    public static DebugChecker getInstance() {
        return instance;
    }

    public void check(Application application) {
        problems.clear();
        SceneAdParams params = AdCoreSdkManager.getSceneParams();
        // Without params, the channel and app id checks are skipped.
        if (params == null) {
            problems.add("SceneAdParams is missing");
        } else {
            if (TextUtils.isEmpty(AdCoreSdkManager.getChannel(application))) {
                problems.add("channel is empty");
            }
            if (TextUtils.isEmpty(params.getWxAppId())) {
                problems.add("wxAppId is empty");
            }
        }
        for (String problem : problems) {
            Log.w("DebugChecker", problem);
        }
    }
}
