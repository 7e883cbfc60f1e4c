package com.qihoo.browser.scanner.home.bean

import com.qihoo.browser.scanner.room.models.ToolListModel

/** defaultTools.json: the list's version and its tools. */
class ToolsData {
    var version: Int = 0
    var channels: MutableList<ToolListModel>? = null
}
