package unnamed

class ImageUploadRepository : BaseApiCall<ExcelApi>(ExcelApi::class.java) {

    /**
     * Compressed-image MD5 per image number; a repeated number replaces the earlier entry.
     */
    val imageMd5s = mutableMapOf<Int, String>()
}
