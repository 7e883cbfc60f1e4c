package com.qihoo.browser.scanner.apiservice.bean

/** The objects counted, each with its box; [scale] is the one the picture was sent at. */
class AiNumberPeopleBean(val count: Int, val results: List<CountResult>?) {
    var scale: Float = 1f
}
