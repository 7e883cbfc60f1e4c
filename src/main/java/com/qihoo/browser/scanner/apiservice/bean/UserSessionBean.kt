package com.qihoo.browser.scanner.apiservice.bean

/** The session the OCR calls send back. */
data class UserSessionBean(val session: String?)
