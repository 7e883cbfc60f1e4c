package com.qihoo.browser.scanner.watermark

/** The watermark text colours offered (waterTextColor.json). */
class WaterMarkTextColorBean {
    var item: List<WaterMarkTextColor>? = null

    /** One colour, "#RRGGBB", and whether it is the chosen one. */
    class WaterMarkTextColor(var color: String? = null, var isSelect: Boolean = false)
}
