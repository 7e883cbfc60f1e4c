package com.qihoo.browser.scanner.apiservice.bean

/** What to count (word and its type), in which uploaded image and zone. */
data class WordInfo(val word: String, val word_type: String) {
    var image_md5: String? = null
    var locations: List<Int>? = null
}
