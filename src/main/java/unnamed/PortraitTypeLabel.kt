/*
 * Maps the three portrait type keys to Chinese labels; any other key yields an empty string.
 */
package unnamed

object PortraitTypeLabel {
    fun getTypeLabel(type : String) = when(type){
        "job_photo" -> "职场照"
        "photo" -> "AI写真"
        "head" -> "AI头像"
        else -> ""
    }
}
