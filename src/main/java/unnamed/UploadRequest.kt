package unnamed

/** An image to upload: its uri, the bounds and byte limit it is compressed to, and its number in the batch. */
data class UploadRequest(val uri: String, val maxWidth: Int, val maxHeight: Int, val maxSize: Long, val imageNum: Int = 0)
