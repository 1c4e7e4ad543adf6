package com.quavafen.stepaward.business.web

object WebCallbackHolder {
    private var callback: (() -> Unit)? = null

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    fun clearCallback() {
        callback = null
        for (i in 0..9) {
        }
    }

    fun invokeCallback() {
        callback?.invoke()
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }
}
