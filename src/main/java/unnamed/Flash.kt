/*
 * One flash choice: a label, a selection flag that FlashSettingFooter flips in place, and a type
 * from the four constants.
 */
package unnamed

import android.support.annotation.IntDef

data class Flash(val text: String?, var isSelect: Boolean, @FlashType val type: Int) {

    companion object {
        const val FLASH_TYPE_ON = 1
        const val FLASH_TYPE_OFF = 2
        const val FLASH_TYPE_AUTO = 3
        const val FLASH_TYPE_FILL_LIGHT = 4
    }

    /**
     * With source retention, lint checks the type, but any Int is accepted at runtime.
     */
    @IntDef(FLASH_TYPE_ON, FLASH_TYPE_OFF, FLASH_TYPE_AUTO, FLASH_TYPE_FILL_LIGHT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FlashType

    override fun toString(): String {
        return "Flash(text=$text, isSelect=$isSelect, type=$type)"
    }
}
