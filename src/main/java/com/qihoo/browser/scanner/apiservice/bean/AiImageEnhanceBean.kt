package com.qihoo.browser.scanner.apiservice.bean

/** The enhanced page (Base64). */
data class AiImageEnhanceBean(val image: String?)
