package com.qihoo.browser.scanner.apiservice.bean

import com.google.gson.annotations.SerializedName

/**
 * Common response wrapper; the error code and message may arrive under several field names.
 */
data class ApiResult<T>(

    @SerializedName(value = "errno", alternate = ["err_code", "code", "err_no"])
    val errCode: Int = 0,

    @SerializedName(value = "message", alternate = ["err_msg"])
    val errMsg:String? = "",
    @SerializedName("data")
    val data: T? = null,
)
