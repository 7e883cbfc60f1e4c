/*
 * Turns image paths and URIs into local files or bitmaps, with Glide doing the fetching and
 * decoding. loadFileAsync runs on a shared IO scope and reports through a callback. uriToFile is
 * synchronous: it handles plain paths and file URIs directly, and otherwise blocks its caller
 * until an IO coroutine has decoded the content and re-encoded it to a file. loadBitmapAsync
 * resolves its argument to a path, calling uriToFile for non-file URIs, and then decodes on the
 * calling thread.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.bumptech.glide.Glide

import java.io.File
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  Coroutine image utils
 *
 **/
class CoroutineImageUtils {
    companion object {

        private val mainScope = CoroutineScope(Dispatchers.Main)
        /**
         * This scope is shared by loadFileAsync and uriToFile, so their work runs on
         * Dispatchers.IO threads.
         */
        private var ioScope = CoroutineScope(Dispatchers.IO)

        /**
         * The callback runs on an IO thread. It is invoked only when Glide yields a non-null file;
         * on failure the error is logged and the callback never fires.
         */
        fun loadFileAsync(path: String, callback: (File) -> (Unit)) {
            ioScope.launch {
                try {
                    val file =
                        Glide.with(AppState.getAppContext()).asFile().load(path).submit().get()
                    if (null != file) {
                        callback.invoke(file)
                    }
                } catch (e: Exception) {
                    DebugLog.logger.error("error: $e")
                }
            }
        }

        fun uriToFile(uri: Uri): File? {

            DebugLog.logger.debug("uri to file uri: $uri ")

            val uriString = uri.toString()

            // It might just be "/a/xx.jpg"
            if (!uriString.contains("://")) {
                // A string with no scheme separator is treated as a filesystem path, and it is
                // returned only if that file exists.
                val file = File(uriString)
                if (file.exists()) {
                    DebugLog.logger.debug("ok when u2f, this is just a file: $uriString")
                    return file
                } else {
                    DebugLog.logger.error("error when u2f, do NOT known what's this: $uriString")
                    return null
                }
            }

            if (isFileUri(uri)) { // ok, now it is not just a file. uri.path == "/a/b/c"
                return File(uri.path)
            }

            // Decode the content on the IO scope, re-encode it to a local file and wait for the result
            val latch = CountDownLatch(1)
            // This list carries the coroutine's output back to the waiting caller. If it is still
            // empty after the wait, loading or encoding failed.
            val result = ArrayList<File>()
            ioScope.launch {
                try {
                    val bitmap = Glide.with(AppState.getAppContext()).asBitmap().load(uri)
                        .submit().get()
                    // The bitmap is re-encoded at quality 90. BitmapEncoder returns the written
                    // path, or null, in which case nothing is added.
                    val path = BitmapEncoder.encode(bitmap, 90)
                    if (null != path) {
                        result.add(File(path))
                    }
                } catch (e: Exception) {
                    DebugLog.logger.error("error load bitmap $uri \n $e")
                }
                // countDown sits after the try/catch, so it runs on both success and exception.
                // This keeps await below from waiting forever on a failed load.
                latch.countDown()
            }
            // This blocks the calling thread until the IO coroutine finishes.
            latch.await()
            if (result.isNotEmpty()) {
                val f = result.first()
                DebugLog.logger.error("u2f uri:$uri -> path:$f")
                return f
            }
            return null
        }

        fun uriListToStrings(uriList: ArrayList<Uri>): List<String> {
            val paths = uriListToPaths(uriList)
            DebugLog.logger.debug("u2s $uriList \n $paths")

            return paths
        }

        private fun uriListToPaths(uriList: ArrayList<Uri>): List<String> {
            val result = ArrayList<String>(uriList.size)
            for (uri in uriList) {
                result.add(uri.toString())
            }
            return result
        }

        /**
         * When the scheme is null, the nullable equals returns false, so a URI without a scheme is
         * neither content nor file.
         */
        fun isContentUri(uri: Uri): Boolean {
            return uri.scheme.equals("content", ignoreCase = true)
        }

        fun isFileUri(uri: Uri): Boolean {
            return uri.scheme.equals("file", ignoreCase = true)
        }

        /**
         * Despite running on the caller's thread, this may block: for non-file URIs it goes
         * through uriToFile, which waits on Glide.
         */
        fun loadBitmapAsync(pathOrUri: String, callback: (Bitmap) -> (Unit)) {

            val path = run {
                var p = pathOrUri
                if (pathOrUri.contains("://")) {
                    val uri = Uri.parse(pathOrUri)
                    if (isFileUri(uri)) {
                        p = uri.path!!
                        DebugLog.logger.debug("net image bitmap : uri:$uri -> path:$p")
                    } else {
                        // If uriToFile returns null, p keeps the raw URI string. decodeFile then
                        // finds no file, returns null, and the callback is skipped.
                        uriToFile(uri)?.let { file ->
                            p = file.path
                            DebugLog.logger.debug("net image bitmap : uri:$uri -> path:$p")
                        }
                    }
                } else {
                    DebugLog.logger.debug("net image bitmap : only path:$pathOrUri")
                }
                p
            }

            try {

                // A null decode returns silently, and exceptions are logged, so the callback
                // fires only with a decoded bitmap.
                val bitmap = BitmapFactory.decodeFile(path) ?: return
                callback.invoke(bitmap)
            } catch (e: Exception) {
                DebugLog.logger.error("net image bitmap : load failed for $path: $e")
            }
        }
    }
}
