/*
 * Pairs an upload's output with compression info; info is mutable and marked to skip Gson
 * deserialization.
 */
package com.qihoo.browser.scanner.apiservice.repository

import com.google.gson.annotations.Expose
import com.qihoo.messenger.annotation.Keep
import unnamed.CompressedInfo

@Keep
data class UploadImageResult(
    val output: UploadImageOutput?,
    @Expose(deserialize = false) var info: CompressedInfo?
)
