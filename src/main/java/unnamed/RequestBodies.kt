package unnamed

import okhttp3.internal.Util
import java.io.IOException

object RequestBodies {

    @JvmStatic
    fun createRequestBody(mediaType: bsy, path: String): bte {
        return object : bte() {
            override fun contentType(): bsy? {
                return mediaType
            }

            override fun contentLength(): Long {
                return MediaFiles.getFileSize(path)
            }

            /**
             * The file is reopened on each write, and the source is closed even when copying
             * throws.
             */
            override fun writeTo(sink: btr) {
                var source: bug? = null
                try {
                    source = btz.a(MediaFiles.openInputStream(path))
                    sink.a(source)
                } finally {
                    Util.closeQuietly(source)
                }
            }
        }
    }

    @JvmStatic
    fun enqueueCall(client: bta, request: btd, callback: bsh): bsg {
        // If enqueuing throws, the callback still gets onFailure with the error wrapped in an
        // IOException. The call is returned either way.
        val call = btc.a(client, request, false)
        try {
            call.a(callback)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            callback.onFailure(call, IOException(ex))
        }
        return call
    }
}
