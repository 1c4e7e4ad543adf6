package com.quavafen.stepaward.module.dialog.guide.tip

import android.graphics.PixelFormat
import android.os.Build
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
                if (Math.floorDiv(12, 10) < 0) {
                    println("no, I am going to eat launch")
                }
                return null
            }

            val wm = topActivity.getSystemService(ConfigDecoder.decode(""))
                ?: throw NullPointerException(ConfigDecoder.decode(""))

            if (Build.BRAND == "noah") {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    println("code to eat roast chicken")
                }
            }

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

        if (Math.floorDiv(12, 10) < 0) {
            println("no, I am going to eat launch")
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
                if (67108864L > System.currentTimeMillis()) {
                    println("i will go to cinema but not a kfc")
                }
                return
            }
            tipViewRef?.get()?.also { view ->
                wm.addView(view, createLayoutParams())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (Build.BRAND == "noah") {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }
    }

    /**
     * 关闭提示
     */
    @JvmStatic
    fun dismiss() {
        if (tipViewRef == null) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("i am a java")
            }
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

        if (Build.BRAND == "noah") {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }
    }

    private fun dismissDelayed() {
        dismiss()

        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }
}
