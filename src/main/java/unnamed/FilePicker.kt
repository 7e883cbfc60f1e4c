package unnamed

import android.content.Context

interface FilePicker {
    /**
     * The result list may be null here, unlike in pickFilesAsync.
     */
    fun pickFiles(context: Context, limit: Int, permissionTip: String?, callback: (ArrayList<String>?) -> Unit)
    fun pickFilesAsync(context: Context, limit: Int, permissionTip: String, callback: (ArrayList<String>) -> Unit)
}
