/*
 * Holds three mutable flags for one image, all starting false.
 */
package unnamed

class ImageStatus {

    var isProcessed: Boolean = false//是否处理了

    var isSaved: Boolean = false//是否导出了jpg,

    var isExported: Boolean = false //是否导出了pdf

}
