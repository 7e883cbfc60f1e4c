package com.qihoo.browser.scanner.apiservice.repository

/** The table made from an uploaded image (or the merged table) and the image's number. */
data class UploadImageOutput(val excel_id: String?, val image_num: Int)
