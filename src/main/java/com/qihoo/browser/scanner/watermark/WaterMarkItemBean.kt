package com.qihoo.browser.scanner.watermark

/** One page in the watermark screen: its picture, its measured size and whether it is marked. */
class WaterMarkItemBean(var path: String, var isShowWaterMark: Boolean = true) {
    var width: Int = 0
    var height: Int = 0
}
