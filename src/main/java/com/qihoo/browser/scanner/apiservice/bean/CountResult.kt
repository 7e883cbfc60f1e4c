package com.qihoo.browser.scanner.apiservice.bean

/** One counted object: its box (left, top, right, bottom) and the detection score. */
data class CountResult(val left: Float, val top: Float, val right: Float, val bottom: Float, val score: Float)
