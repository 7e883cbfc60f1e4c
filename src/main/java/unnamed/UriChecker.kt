package unnamed

import android.net.Uri

import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.loader.p.PluginProviderClient

object UriChecker {
    fun isReadable(uri: Uri): Boolean {
        try {
            val rePluginContext = RePlugin.getPluginContext()
            // Any exception counts as unreadable; use closes the stream before the result is
            // returned.
            PluginProviderClient.openInputStream(rePluginContext, uri).use { inputStream ->
                return inputStream != null
            }
        } catch (e: Exception) {
            return false
        }
    }
}
