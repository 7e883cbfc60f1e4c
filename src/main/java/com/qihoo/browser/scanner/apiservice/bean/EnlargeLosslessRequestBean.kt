package com.qihoo.browser.scanner.apiservice.bean

/** The enlarge request; the image→Excel calls send it too, with excel_input for a merge. */
class EnlargeLosslessRequestBean {
    var product: String? = null
    var qid: String? = null
    var uuid: String? = null
    var timestamp: Int = 0
    var input_image: InputImage? = null
    var excel_input: ExcelInput? = null
    var common: Map<String, String>? = null

    inner class InputImage {
        var factor: Float = 1f
        var image_format: String? = null
        var init_image: String? = null
        var apply_type: String? = null
        var image_md5: String? = null
        var image_num: Int = 0
    }

    inner class ExcelInput {
        var excel_ids: List<String>? = null
    }
}
