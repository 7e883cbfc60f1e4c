package unnamed

/**
 * type picks the setting a switch writes: 1 grid line, 2 volume-key shot, 3 level, 4 auto shot.
 */
data class CameraSetting(val imageId: Int, val text: String?, val isChecked: Boolean, val type: Int)
