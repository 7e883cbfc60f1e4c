/*
 * Extension helpers for Uri: a prefix check for content URIs, and a lookup of the file path stored
 * in the media data column, queried through RePlugin's plugin provider client.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.loader.p.PluginProviderClient

fun Uri.isContentUri(): Boolean {
    return this.toString().startsWith("content")
}

@SuppressLint("Range")
fun Uri.getDataPath(resolver: ContentResolver): String {
    val filePathColumn = arrayOf(MediaStore.Audio.Media.DATA)
    // Gives an empty string when the query yields no cursor; otherwise the path is read from the
    // first row.
    val cursor = PluginProviderClient.query(RePlugin.getPluginContext(), this, filePathColumn, null, null, null) ?: return ""
    cursor.moveToFirst()
    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
    val filePath = cursor.getString(columnIndex)
    cursor.close()
    return filePath
}
