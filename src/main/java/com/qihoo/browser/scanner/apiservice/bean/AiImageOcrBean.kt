package com.qihoo.browser.scanner.apiservice.bean

/** The recognised lines. */
data class AiImageOcrBean(val words: List<String>?)
