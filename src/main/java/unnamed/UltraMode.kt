/*
 * Describes one resolution choice: a label, resolution text and description, a checked flag, and a
 * small or VIP type.
 */
package unnamed

import android.support.annotation.IntDef

/**
 * imageId is private and read here only by toString, yet it still takes part in equality.
 */
data class UltraMode(private val imageId: Int = -1, val text: String?, val resolutionRatio: String?, val resolutionRatioDesc: String?, val isCheck: Boolean, @Type val type: Int) {

    companion object {
        const val TYPE_SMALL = 0
        const val TYPE_VIP = 1
    }

    @IntDef(TYPE_SMALL, TYPE_VIP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    override fun toString(): String {
        return "UltraMode(imageId=$imageId, text=$text, resolutionRatio=$resolutionRatio, resolutionRatioDesc=$resolutionRatioDesc, isCheck=$isCheck, type=$type)"
    }
}
