/*
 * Decides whether the device counts as foldable: a vendor-specific probe must match and
 * AppState.isAutoSave() must also return true. The probes check manufacturer or brand strings,
 * then call hidden platform classes by reflection, query a package-manager system feature or read
 * a system property; any reflection failure is printed and treated as not foldable.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build

object FoldableDeviceDetector {
    fun isFoldable(): Boolean {
        // Short-circuits, so AppState.isAutoSave() is read only when a vendor probe matched.
        return matchesFoldVendor() && AppState.isAutoSave()
    }

    private fun matchesFoldVendor(): Boolean {
        // Probes are tried in order and stop at the first match; a missing system property reads
        // as 0, which does not match.
        return isVivoFoldable() || isOplusFolding() ||
                (Build.MANUFACTURER.equals("HONOR", ignoreCase = true) &&
                        AppState.getAppContext().packageManager != null &&
                        AppState.getAppContext().packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")) ||
                (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) &&
                        AppState.getAppContext().packageManager != null &&
                        AppState.getAppContext().packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture")
                        ) ||
                (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) &&
                        (SystemPropertyUtils.getInt("persist.sys.muiltdisplay_type", 0) == 2))

    }
    private fun isOplusFolding(): Boolean {
        return if (Build.BRAND.equals("OPPO", ignoreCase = true) ||
            Build.BRAND.equals("OnePlus", ignoreCase = true) ||
            Build.BRAND.equals("realme", ignoreCase = true)
        ) {
            try {
                val cls = Class.forName("com.oplus.content.OplusFeatureConfigManager")
                // getInstance is static, hence the null receiver.
                val manager = cls.getMethod("getInstance").invoke(null)
                val hasFeature = cls.getDeclaredMethod("hasFeature", String::class.java)
                    .invoke(manager, "oplus.hardware.type.fold")
                // A null or non-Boolean result counts as not foldable.
                if (hasFeature is Boolean) hasFeature else false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }
    @SuppressLint("PrivateApi")
    private fun isVivoFoldable(): Boolean {
        try {
            if (Build.MANUFACTURER.equals("vivo", ignoreCase = true)) {
                val cls = Class.forName("android.util.FtDeviceInfo")
                val method = cls.getMethod("getDeviceType")
                return "foldable" == method.invoke(cls)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
