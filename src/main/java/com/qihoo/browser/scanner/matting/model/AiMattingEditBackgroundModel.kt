package com.qihoo.browser.scanner.matting.model

/** AiCutoutBackground.json: the backgrounds a cut-out can be put on. */
class AiMattingEditBackgroundModel {
    var item: List<AiCutoutEditItem>? = null

    /** type 0: [path] names a drawable; otherwise [path] is a picture's address. */
    class AiCutoutEditItem {
        var type: Int = 0
        var path: String? = null
        var isSelect: Boolean = false
    }
}
