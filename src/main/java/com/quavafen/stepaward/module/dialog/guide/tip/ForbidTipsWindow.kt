package com.quavafen.stepaward.module.dialog.guide.tip

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.quavafen.stepaward.R
import com.obraren.step_obraren.ConfigDecoder
import com.obraren.tool.utils.TaskRunner
import java.lang.ref.WeakReference

object ForbidTipsWindow {

    private var tipViewRef: WeakReference<View>? = null

    private val tipOffsetY = SizeUtils.dp2px(100f)

    private val windowManager: WindowManager?
        get() {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity == null) {
                return null
            }

            val wm = topActivity.getSystemService(ConfigDecoder.decode(""))
                ?: throw NullPointerException(ConfigDecoder.decode(""))

            return wm as WindowManager
        }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val lp = WindowManager.LayoutParams().apply {
            format = PixelFormat.TRANSPARENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            y = tipOffsetY
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            windowAnimations = 0
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            type = WindowManager.LayoutParams.TYPE_APPLICATION
        }

        return lp
    }

    /**
     * 通用展示浮窗提示
     */
    @JvmStatic
    fun show() {
        dismiss()
        tipViewRef = WeakReference(
            LayoutInflater.from(ActivityUtils.getTopActivity())
                .inflate(R.layout.layout_ad_forbid_tips, null)
        )
        try {
            val wm = windowManager
            if (wm == null) {
                return
            }
            tipViewRef?.get()?.also { view ->
                wm.addView(view, createLayoutParams())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭提示
     */
    @JvmStatic
    fun dismiss() {
        if (tipViewRef == null) {
            return
        }

        windowManager?.also { wm ->
            tipViewRef?.get()?.also { view ->
                if (view.parent != null) {
                    try {
                        wm.removeView(view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        tipViewRef?.clear()
        tipViewRef = null

        TaskRunner.execute { dismissDelayed() }
    }

    private fun dismissDelayed() {
        dismiss()
    }
}
