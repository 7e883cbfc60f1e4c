package unnamed

/** The AI image functions a home tool can open. */
enum class AiFunctionType : ConvertTypeSpec {
    CLEAR_WATER_MARK, PHOTO_RESTORATION, AI_IMAGE_COLOR, ENLARGE_LOSSLESS, ADD_WATER_MARK, MIND_CLEAN
}
