/*
 * Serializable holder of an Int title plus nullable subTitle, lottieJson and type strings.
 */
package unnamed

import java.io.Serializable

data class CountGuide(val title : Int,
                      val subTitle : String?,
                      val lottieJson : String?,
                      val type : String?
) : Serializable
