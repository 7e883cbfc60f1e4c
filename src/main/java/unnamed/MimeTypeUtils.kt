/*
 * Checks whether any given file extension maps, through Android's MimeTypeMap, to exactly the
 * given MIME type; an empty array yields false.
 */
package unnamed

import android.webkit.MimeTypeMap

object MimeTypeUtils {
    @JvmStatic
    fun containsMimeType(extensions: Array<String>, mimeType: String): Boolean {
        for (extension in extensions) {
            // An unknown extension maps to null, which never equals the type.
            if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) == mimeType) {
                return true
            }
        }
        return false
    }
}
