/*
 * Relay activity that keeps a static flag telling whether it is in the foreground, set in onResume
 * and cleared in onPause.
 */
package com.quavafen.stepaward.module.notify

import android.app.Activity

/** 通知栏点击（关闭按钮等）打开的中转页 */
class NotifyTransplantActivity : Activity() {

    override fun onResume() {
        super.onResume()
        showing = true
    }

    override fun onPause() {
        showing = false
        super.onPause()
    }

    companion object {
        private var showing = false

        @JvmStatic
        fun isShowing(): Boolean = showing
    }
}
