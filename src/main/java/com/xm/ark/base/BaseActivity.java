/*
 * Base activity with one non-cancelable loading dialog holding a spinner, built on first use;
 * showDialog and hideDialog can be called repeatedly.
 */
package com.xm.ark.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * SDK 页面的基类，提供加载中弹窗
 */
public class BaseActivity extends Activity {

    private Dialog loadingDialog;

    public void showDialog() {
        // A finishing activity cannot host a new window, so showing is skipped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            FrameLayout content = new FrameLayout(this);
            content.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingDialog.setContentView(content);
            loadingDialog.setCancelable(false);
        }
        // Avoids a second show when the dialog is already up.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, so the dialog window does not outlive it.
        hideDialog();
        super.onDestroy();
    }
}
