package com.quavafen.stepaward.module.lauch;

import android.app.Activity;

/**
 * 启动广告页. Opened from the step notification; no code here looks anything up in it.
 */
public class LaunchAdActivity extends Activity {
}
