package com.qihoo.browser.scanner.apiservice.bean

/** The cleaned picture (Base64) and the id the server keeps the original under. */
data class CleanImageBean(val image: String?, val cache_image_id: String?)
