/*
 * Builds OkHttp request bodies that stream a file from a path, and enqueues calls so that a
 * failure to enqueue reaches the callback's onFailure like a network error.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.Util
import okio.BufferedSink
import okio.Okio
import okio.Source

object RequestBodies {

    @JvmStatic
    fun createRequestBody(mediaType: MediaType?, path: String): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return mediaType
            }

            override fun contentLength(): Long {
                // OkHttp uses this value as the Content-Length of the body.
                return MediaFiles.getFileSize(path)
            }

            override fun writeTo(sink: BufferedSink) {
                var source: Source? = null
                try {
                    // A fresh stream is opened on each write, so the body can be written more than
                    // once. closeQuietly closes it even when writeAll throws.
                    source = Okio.source(MediaFiles.openInputStream(path))
                    sink.writeAll(source)
                } finally {
                    Util.closeQuietly(source)
                }
            }
        }
    }

    @JvmStatic
    fun enqueueCall(client: OkHttpClient, request: Request, callback: Callback): Call {
        val call = client.newCall(request)
        try {
            call.enqueue(callback)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            callback.onFailure(call, IOException(ex))
        }
        return call
    }
}
