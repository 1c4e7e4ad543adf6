package com.quavafen.stepaward.module.lauch;

import android.app.Activity;

/**
 * 启动广告页：由步数通知打开，页面内没有需要查找的控件
 */
public class LaunchAdActivity extends Activity {
}
