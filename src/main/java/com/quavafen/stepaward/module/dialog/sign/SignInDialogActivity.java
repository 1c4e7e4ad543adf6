package com.quavafen.stepaward.module.dialog.sign;

import android.app.Activity;

/**
 * 签到弹窗页.
 */
public class SignInDialogActivity extends Activity {
}
