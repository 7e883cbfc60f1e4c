package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.content.Context
import android.support.v4.provider.DocumentFile

import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.loader.p.PluginProviderClient

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream

object MediaFiles {

    private val tag = javaClass.simpleName

    /** How many refused entries the numbered-name inserts here and in ScopedStorageHelper try. */
    const val MAX_NAME_TRIES = 100

    fun isContentUri(path: String): Boolean = path.trim().startsWith("content://")

    /**
     * Uses the trimmed name from the DocumentFile first. Otherwise it asks the provider, taking
     * DISPLAY_NAME and then TITLE. Returns null when the query gives no row or neither column.
     */
    fun getDisplayName(path: String): String? {
        // getFileInfo builds a DocumentFile for either kind of path, and its trimmed name wins
        // whenever it is present.
        val compFile = getFileInfo(path)
        compFile?.getName()?.trim()?.let { return it }
        // Fall back to asking the content provider for the name
        val cursor: Cursor? = PluginProviderClient.query(
            RePlugin.getPluginContext(),
            Uri.parse(path),
            null,
            null,
            null,
            null
        )
        // A null cursor gives null, and the early return inside use exits getDisplayName with null
        // while use still closes the cursor.
        return cursor?.use {
            if (!it.moveToFirst()) return null
            // A column missing from the result has index -1 and is dropped, and a column whose
            // value is null falls through to the next one.
            listOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE)
                .map { column -> it.getColumnIndex(column) }
                .filter { index -> index >= 0 }
                .firstNotNullOfOrNull { index -> it.getString(index) }
        }
    }

    fun getFileNameWithoutExtension(path: String): String? {
        val fileNameWith = getDisplayName(path)
        // Cuts at the last dot only, so "a.tar.gz" gives "a.tar". A name with no dot comes back
        // whole, and a missing name gives null.
        return fileNameWith?.substringBeforeLast(".")
    }

    fun getFileExtension(path: String): String {
        val fileName = getDisplayName(path)
        // Returns the trimmed text after the last dot, so "photo.JPG" gives "JPG"; no dot, or no
        // name at all, gives an empty string.
        return fileName?.substringAfterLast('.', "")?.trim() ?: ""
    }

    /**
     * Tries three sources in order: the DocumentFile type, then a lookup by extension, then the
     * provider's getType.
     */
    @JvmStatic
    fun getMimeType(path: String): String? {
        val compFile = getFileInfo(path)
        // The extension lookup runs only when there is no DocumentFile or the DocumentFile reports
        // no type.
        var mimeType: String? = compFile?.getType() ?: BitmapSaver.mimeTypeOf(getFileExtension(path))
        if (mimeType == null) {
            mimeType = PluginProviderClient.getType(
                RePlugin.getPluginContext(),
                toUri(path)
            )
        }
        return mimeType
    }

    /**
     * Returns 0 when no DocumentFile can be built for the path.
     */
    fun getFileSize(path: String): Long {
        val compFile = getFileInfo(path)
        return compFile?.length() ?: 0L
    }

    fun fileExists(path: String): Boolean {
        val compFile = getFileInfo(path)
        return compFile?.exists() ?: false
    }

    fun getFileInfo(path: String): DocumentFile? {
        if (!isLocalPath(path)) {
            return DocumentFile.fromSingleUri(getAppContext(), Uri.parse(path))
        } else {
            return DocumentFile.fromFile(File(stripFileScheme(path)))
        }
    }

    fun readString(path: String): String? {
        val inputStream = openInputStream(path)
        try {
            // Returns whatever Md5Utils.streamMd5 yields for the opened stream. Any exception
            // gives null, and the stream is closed in every case.
            return Md5Utils.streamMd5(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            closeQuietly(inputStream)
        }
    }

    fun readText(path: String): String? {
        // A provider that returns no stream gives null before any reading starts.
        val inputStream = openInputStream(path) ?: return null
        try {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val result = StringBuffer()
            try {
                // readLines drops line terminators and the lines are appended back to back, so
                // "a\nb" comes back as "ab". A read failure keeps whatever was appended before it.
                reader.readLines().forEach { line ->
                    result.append(line)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            closeQuietly(reader)
            return result.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun openFileDescriptor(path: String, mode: String): ParcelFileDescriptor? {
        return PluginProviderClient.openFileDescriptor(
            RePlugin.getPluginContext(),
            toUri(path),
            mode
        )
    }

    fun openInputStream(path: String): InputStream? {
        return PluginProviderClient.openInputStream(
            RePlugin.getPluginContext(),
            toUri(path)
        )
    }

    fun openOutputStream(path: String): OutputStream? {
        return PluginProviderClient.openOutputStream(
            RePlugin.getPluginContext(),
            toUri(path)
        )
    }

    @JvmStatic
    fun decodeThumbnail(
        path: String?,
        outPadding: Rect?,
        options: BitmapFactory.Options?
    ): Bitmap? {
        var fileDescriptor: ParcelFileDescriptor? = null
        try {
            // A null path fails this cast, and the Throwable catch turns that into a null result.
            // The descriptor is closed only after decoding, because the decoder reads from it.
            fileDescriptor = openFileDescriptor(path as String, "r")
            return BitmapFactory.decodeFileDescriptor(fileDescriptor?.fileDescriptor, null, options)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            closeQuietly(fileDescriptor)
        }
        return null
    }

    /**
     * A file that does not decode gives false. Otherwise, once this returns, targetBitmap has been
     * recycled whether or not the write succeeded.
     */
    @JvmStatic
    fun compressImage(
        originPicPath: String,
        targetPicPath: String,
        saveBitmapWidth: Int,
        saveBitmapHeight: Int,
        expectedBitmapSize: Long
    ): Boolean {
        val srcBitmap = BitmapUtil.loadScaledBitmap(
            originPicPath,
            saveBitmapWidth,
            saveBitmapHeight
        ) ?: return false
        val targetBitmap = BitmapUtil.fitWithin(
            srcBitmap,
            saveBitmapWidth,
            saveBitmapHeight
        )
        // fitWithin may return the same bitmap. Only a distinct source is recycled here, so
        // targetBitmap stays usable.
        if (targetBitmap != srcBitmap) {
            srcBitmap.recycle()
        }
        var quality = 100
        val baos = ByteArrayOutputStream()
        try {
            // Lower the JPEG quality in steps of 10 until the output fits the expected size
            while ((baos.size() == 0) || (baos.size() > expectedBitmapSize)) {
                baos.reset()
                targetBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                quality -= 10
            }
            // The loop lowers quality once more after the pass that fits, so adding 10 restores
            // the quality that produced it. Example: 100 is too large and 90 fits; quality is then
            // 80 and goes back to 90.
            quality += 10
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(baos)
        }

        var fos: OutputStream? = null
        return try {
            // The bitmap is compressed again, this time into the destination at the chosen
            // quality, and the result of compress becomes the return value.
            fos = openOutputStream(targetPicPath)
            targetBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        } finally {
            fos?.also {
                closeQuietly(it)
            }
            // Every path past decoding recycles targetBitmap, including a failed open of the
            // destination.
            targetBitmap.recycle()
        }
    }

    @JvmStatic
    fun copyFile(sourceFilePath: String, destFilePath: String): Boolean {
        try {
            val fis = openInputStream(sourceFilePath)
            val fos = openOutputStream(destFilePath)
            // copyStream is called with autoClose, so it closes both streams even when one of them
            // is null.
            return copyStream(fis, fos, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Without autoClose the caller owns both streams, and they stay open afterwards.
     */
    private fun copyStream(ins: InputStream?, outs: OutputStream?, autoClose: Boolean = false): Boolean {
        var isSuccess = false
        var copiedSize: Int
        if ((ins != null) && (outs != null)) {
            try {
                val buffer = ByteArray(1024 * 8)
                // read returns -1 at the end of the stream, which ends the loop; a 0-byte read
                // also ends it.
                copiedSize = ins.read(buffer)
                while (copiedSize > 0) {
                    outs.write(buffer, 0, copiedSize)
                    copiedSize = ins.read(buffer)
                }
                outs.flush()
                // Success is set only after the final flush has gone through.
                isSuccess = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (autoClose) {
                    closeQuietly(ins)
                    closeQuietly(outs)
                }
            }
            return isSuccess
        } else {
            if (autoClose) {
                closeQuietly(ins)
                closeQuietly(outs)
            }
            return false
        }
    }

    @JvmStatic
    fun renameFile(path: String, newTitle: String): Boolean {
        val oldName = getDisplayName(path)
        // Rejects an empty title, a title with nothing before its last dot such as ".jpg", and a
        // title equal to the current name.
        if (newTitle.isEmpty()
            || (newTitle.substringBeforeLast(".").isEmpty()) || newTitle == oldName
        ) {
            return false
        } else if (isContentUri(path)) {
            val values = ContentValues().run {
                put(MediaStore.MediaColumns.DISPLAY_NAME, newTitle)
                this
            }
            val row = PluginProviderClient.update(
                RePlugin.getPluginContext(),
                Uri.parse(path),
                values,
                null,
                null
            )
            val newName = getDisplayName(path)
            // Both conditions are needed: an update that reports a row but leaves the name
            // unchanged still counts as failure.
            return (row > 0) && (oldName != newName)
        } else {
            val oriFile = File(stripFileScheme(path))
            // The file stays in the same directory, and newTitle is the full new name, extension
            // included.
            val newFile = File(oriFile.parentFile, newTitle)
            return oriFile.renameTo(newFile)
        }
    }

    @JvmStatic
    fun isLocalPath(path: String): Boolean {
        // An existing file counts as local even without a leading slash, so a relative path that
        // exists is treated as a file.
        return File(path).exists() || path.trim().startsWith("/") || path.trim().startsWith("file://")
    }

    @JvmStatic
    fun stripFileScheme(path: String): String {
        return if (isLocalPath(path)) path.replace("file://", "") else path
    }

    fun toUri(path: String): Uri {
        return if (isLocalPath(path)) {
            Uri.fromFile(File(stripFileScheme(path)))
        } else {
            Uri.parse(path)
        }
    }

    @JvmStatic
    fun insertMediaUri(fileName: String, fileType: String, productFlag: String): Uri? {
        val contentUri: Uri
        // For "scan.pdf", ext is ".pdf" and title is "scan". The replace removes every occurrence
        // of ext from the name.
        val ext = StringBuilder(".").append(fileName.substringAfterLast('.', "").trim()).toString()
        val title = fileName.replace(ext, "").trim()
        // On Q and below nothing is inserted. A uri string is built for the public directory path
        // instead, such as .../Download/flag/scan.pdf.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val externalDownloadDir =
                Environment.getExternalStoragePublicDirectory(fileType)
            val newDir = StringBuilder(externalDownloadDir.absolutePath)
                .append(if (productFlag.isEmpty()) "" else "/$productFlag")
                .append("/")
                .append(fileName)
            return Uri.parse(BitmapSaver.toUriString(newDir.toString()))
        } else {
            // Pictures, Movies and Music map to their media collections, and any other type goes
            // to Downloads.
            contentUri = when (fileType) {
                Environment.DIRECTORY_PICTURES -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                Environment.DIRECTORY_MOVIES -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                Environment.DIRECTORY_MUSIC -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
        }
        // Insert, and retry with a numbered name until the provider keeps the expected name or
        // extension; after MAX_NAME_TRIES refused entries there is no uri.
        var checkCount = 0
        while (checkCount < MAX_NAME_TRIES) {
            // Names run "scan.pdf", then "scan(1).pdf", "scan(2).pdf" and so on.
            val dispName = StringBuilder()
                .append(title).append(if (checkCount > 0) "($checkCount)" else "").append(ext)
                .toString()
            val values = ContentValues().run {
                put(MediaStore.MediaColumns.DISPLAY_NAME, dispName)
                put(MediaStore.MediaColumns.MIME_TYPE, BitmapSaver.mimeTypeOf(fileName))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH puts the entry under the type directory, such as
                    // "Pictures/flag", or just "Pictures" when productFlag is empty.
                    val relativePath = StringBuilder()
                        .append(fileType)
                        .append(if (productFlag.isEmpty()) "" else "/$productFlag")
                        .toString()
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                } else {
                    val pathViaDeprecatedAPI = Environment.getExternalStoragePublicDirectory(fileType)
                    val newParent = StringBuilder()
                        .append(pathViaDeprecatedAPI.absolutePath)
                        .append(if (productFlag.isEmpty()) fileType else "$fileType/$productFlag")
                        .toString()
                    val newDir = File(newParent)
                    if (!newDir.exists()) {
                        newDir.mkdir()
                    }
                    val fullFilePath = StringBuilder()
                        .append(newParent)
                        .append("/")
                        .append(dispName)
                        .toString()
                    put(MediaStore.MediaColumns.DATA, fullFilePath)
                }
                this
            }
            // A failed insert ends the method at once with null, and no further names are tried.
            val insertedUri = PluginProviderClient.insert(RePlugin.getPluginContext(), contentUri, values)
                ?: return null
            val dataName = getDisplayName(insertedUri.toString()) ?: ""
            val dataExt = ".${getFileExtension(insertedUri.toString())}"
            // The entry is accepted when the provider kept the exact name or the extension
            // (case-insensitive). A requested .mht that came back as .html or .htm is also
            // accepted.
            if ((dispName == dataName) || dataExt.equals(ext, true)
                || (ext.equals(".mht", true) && (dataExt.equals(".html", true)
                    || dataExt.equals(".htm", true)))
            ) {
                return insertedUri
            } else {
                // The refused row is deleted before the next name is tried, so no entry is left
                // behind for it.
                PluginProviderClient.delete(RePlugin.getPluginContext(), insertedUri, null, null)
                checkCount++
            }
        }
        return null
    }

    fun closeQuietly(closeable: Closeable?): Unit? {
        // Returns null only when the argument is null. A failing close is printed and not
        // rethrown.
        return closeable?.let {
            try {
                it.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does the same for values that are AutoCloseable but not Closeable.
     */
    fun closeQuietly(autoCloseable: AutoCloseable?): Unit? {
        return autoCloseable?.let {
            try {
                it.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Prefers the host context and falls back to AppState's context when the host gives null.
     */
    private fun getAppContext(): Context = RePlugin.getHostContext() ?: AppState.getAppContext()
}
