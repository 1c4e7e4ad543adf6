/*
 * Launcher entry that starts the main screen and finishes itself at once, so pressing back from
 * the main screen does not return here.
 */
package com.quavafen.stepaward.module.lauch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavafen.stepaward.module.main.MainActivity;

/**
 * 启动页（LAUNCHER）：打开主页面后关闭自己
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
