/*
 * Main screen activity; on creation it only inflates the activity_main layout, with no further
 * setup.
 */
package com.quavafen.stepaward.module.main;

import android.app.Activity;
import android.os.Bundle;

import com.quavafen.stepaward.R;

/**
 * 主页面.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
