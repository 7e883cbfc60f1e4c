/*
 * Builds a new list of four camera toggles on each call and seeds each checked state from stored
 * preferences, so the dialog's removals never reach later calls.
 */
package unnamed

import com.qihoo.browser.scanner.R

object CameraSettingsProvider {

    // the last argument is the item type that CameraSettingDialog uses to hide entries
    fun getData(): MutableList<CameraSetting> {
        // Auto-capture and level default to off, while grid line and volume-key capture default to
        // on.
        val autoTakePic = AppPreferences.getInstance().getBoolean("auto_take_picture", false)
        val spiritLevel = AppPreferences.getInstance().getBoolean("camera_level", false)
        val gridLine = AppPreferences.getInstance().getBoolean("camera_grid_line", true)
        val volumeTakePhoto = AppPreferences.getInstance().getBoolean("volume_take_picture", true)
        return mutableListOf(
                CameraSetting(R.drawable.auto_take_picture, "自动拍摄", autoTakePic, 4),
                CameraSetting(R.drawable.spirit_level, "水平仪", spiritLevel, 3),
                CameraSetting(R.drawable.camera_grid_line, "网格线", gridLine, 1),
                CameraSetting(R.drawable.volume_take_picture, "音量键拍照", volumeTakePhoto, 2)
        )
    }
}
