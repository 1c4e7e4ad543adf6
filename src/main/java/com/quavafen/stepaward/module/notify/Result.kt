package com.quavafen.stepaward.module.notify

/** 接口应答 {code, msg, data} 中通知用到的 data */
class Result<T> {
    /**
     * Null when the reply has no data, in which case both notification callbacks show nothing.
     */
    var data: T? = null
}
