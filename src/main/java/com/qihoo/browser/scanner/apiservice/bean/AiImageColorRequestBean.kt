/*
 * Holds the colour call's request fields; InputImage is an inner class, so each one is created
 * from, and tied to, an outer request instance.
 */
package com.qihoo.browser.scanner.apiservice.bean

/** The colour request. */
class AiImageColorRequestBean {
    var product: String? = null
    var qid: String? = null
    var uuid: String? = null
    var timestamp: Int = 0
    var input_image: InputImage? = null
    var common: Map<String, String>? = null

    inner class InputImage {
        var safety_checker: Boolean = false
        var color_type: String? = null
        var apply_type: String? = null
        var image_md5: String? = null
    }
}
