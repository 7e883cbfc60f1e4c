package com.qihoo.browser.scanner.apiservice.bean

/** The counting request. */
data class AiNumberPeopleRequestBean(
    val product: String,
    val qid: String?,
    val uuid: String,
    val session: String,
    val timestamp: Long,
    val common: Map<String, String>,
    val word_info: WordInfo,
)
