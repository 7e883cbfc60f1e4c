package com.qihoo.browser.scanner.wxapi

import com.google.gson.annotations.SerializedName

/** The WeChat file service's envelope. */
data class WXApiResult<T>(@SerializedName("errno") val errCode: Int, val data: T?)
