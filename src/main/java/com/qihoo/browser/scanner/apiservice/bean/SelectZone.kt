package com.qihoo.browser.scanner.apiservice.bean

/** The zone chosen on the picture to count in. */
class SelectZone(val left: Float, val top: Float, val right: Float, val bottom: Float) {

    /** left, top, right, bottom in the pixels of a picture scaled by [scale]. */
    fun getJsonData(scale: Float): List<Int> = listOf(left, top, right, bottom).map { (it * scale).toInt() }
}
