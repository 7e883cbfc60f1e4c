package com.qihoo.browser.scanner.portrait.room

/** An AI portrait job of a session: a row of the jobs table. */
data class PortraitJob(
    var id: Int = 0,
    var sessionId: String? = null,
    var state: Int = 0,
    var imageId: String? = null,
    var type: String? = null,
    var template: String? = null,
    var uploadImagePath: String? = null,
    var images: String? = null,
    var uuid: String? = null,
    var extra: String? = null
)
