package com.quavafen.stepaward.module.notify

/** 通知上显示的可提现次数文案 */
class RemainBean(val remain: String?)
