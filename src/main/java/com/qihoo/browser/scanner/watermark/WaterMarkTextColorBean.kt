package com.qihoo.browser.scanner.watermark

/** The watermark text colours offered (waterTextColor.json). */
class WaterMarkTextColorBean {
    /** One colour, "#RRGGBB", and whether it is the chosen one. */
    class WaterMarkTextColor(var color: String? = null, var isSelect: Boolean = false)
}
