package com.qihoo.browser.scanner.apiservice.bean

/** fileExport.json: the export sheet's choices. */
class FileExportData {
    var item: List<ItemsList>? = null
}
