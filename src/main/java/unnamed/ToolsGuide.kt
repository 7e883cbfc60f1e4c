/*
 * Serializable holder of a guide entry's nullable title, image and type.
 */
package unnamed

import java.io.Serializable

data class ToolsGuide(
    val title: String?,
    val image: String?,
    val type: String?
) : Serializable
