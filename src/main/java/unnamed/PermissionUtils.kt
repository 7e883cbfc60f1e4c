package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/** Permission checks for the camera pages. */
class PermissionUtils private constructor() {

    /** Whether all [permissions] are granted; with [request] the missing ones are asked for. */
    fun hasPermissions(context: Context, permissions: Array<String>, request: Boolean): Boolean {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (request && missing.isNotEmpty() && context is Activity) {
            ActivityCompat.requestPermissions(context, missing.toTypedArray(), 1)
        }
        return missing.isEmpty()
    }

    companion object {
        val instance = PermissionUtils()
    }
}
