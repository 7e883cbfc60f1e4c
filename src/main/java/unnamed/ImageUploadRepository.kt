/*
 * Holds the Excel API client plus image MD5s keyed by image number.
 */
package unnamed

class ImageUploadRepository : BaseApiCall<ExcelConvertApi>(ExcelConvertApi::class.java) {

    val imageMd5s = mutableMapOf<Int, String>()
}
