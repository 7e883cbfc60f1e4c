/*
 * Image URL plus a flag that selects transformed loading in PortraitResultAdapter.
 */
package unnamed

data class ImageResult(val url: String?,
                       val isShowBlue : Boolean)
