package com.qihoo.browser.scanner.apiservice.bean

/** A word and its translation. */
data class AiImageTranslateBean(val src: String?, val dst: String?)
