package com.qihoo.browser.scanner.apiservice.bean

/** An export choice of the file export sheet: its title, whether it shows and is recommended. */
class ItemsList(var title: String? = null, var isRecommend: Boolean = false, var isShow: Boolean = true)
