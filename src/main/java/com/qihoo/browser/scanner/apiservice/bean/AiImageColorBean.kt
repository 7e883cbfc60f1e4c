package com.qihoo.browser.scanner.apiservice.bean

/** The coloured picture: state, size, the picture (Base64) and its format. */
data class AiImageColorBean(val state: String, val width: Int, val height: Int, val image: String?, val image_format: String)
