package com.qihoo.browser.scanner.apiservice.bean

/** The enlarged picture (Base64) and its size. */
data class EnlargeLosslessBean(val image: String?, val width: Int, val height: Int)
