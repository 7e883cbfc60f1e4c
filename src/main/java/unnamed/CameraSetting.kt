package unnamed

import android.support.annotation.IntDef

/**
 * type picks the setting a switch writes: 1 grid line, 2 volume-key shot, 3 level, 4 auto shot.
 */
data class CameraSetting(val imageId: Int, val text: String?, val isChecked: Boolean, @SettingItemType val type: Int) {
    /** 1 grid line, 2 volume-key shot, 3 level, 4 auto shot. */
    @IntDef(1, 2, 3, 4)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SettingItemType
}
