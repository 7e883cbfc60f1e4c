package com.qihoo.browser.scanner.ai.model

/**
 * A scanned page: its original picture, the processed one and the one the user finished by hand
 * (a second of each for two-sided pages such as ID cards), and its watermark text.
 */
class ImageProcessModel {
    var image: String? = null
    var image2: String? = null
    var processedImage: String? = null
    var processedImage2: String? = null
    var handleImage: String? = null
    var handleImage2: String? = null
    var waterMarkText: String? = null
}
