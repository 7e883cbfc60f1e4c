package com.qihoo.browser.scanner.apiservice.bean

/** The clean request: the picture (or the id the server cached it under) and the mask to clean. */
class CleanImageRequestBean {
    var product: String? = null
    var session: String? = null
    var qid: String? = null
    var uuid: String? = null
    var timestamp: Int = 0
    var input_image: Clean? = null
    var common: Map<String, String>? = null

    inner class Clean {
        var mask_image: String? = null
        var cache_image_id: String? = null
        var init_image: String? = null
        var image_format: String? = null
    }
}
