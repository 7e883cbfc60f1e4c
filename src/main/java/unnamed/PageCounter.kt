package unnamed

import android.graphics.pdf.PdfRenderer

object PageCounter {
    /** The pages of the PDF at [path] (a file path or content uri), 0 when it cannot be read. */
    @JvmStatic
    fun countPages(path: String): Int = try {
        MediaFiles.openFileDescriptor(path, "r")?.let { descriptor -> PdfRenderer(descriptor).use { it.pageCount } } ?: 0
    } catch (e: Exception) {
        0
    }
}
