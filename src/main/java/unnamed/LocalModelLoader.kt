package unnamed

import java.io.File

/**
 * The on-device document models (segmentation and quads) that SegConfig and QuadDetector unpack
 * from assets into the cache.
 */
object LocalModelLoader {
    private val models = listOf("models_seg" to "seg", "models_quads5" to "quads5")

    /** Whether both models are unpacked; with [load], unpacks the missing ones first. */
    @JvmStatic
    fun isModelLoaded(load: Boolean): Boolean {
        val context = AppState.getAppContext()
        return models.all { (dir, name) ->
            val folder = File(context.cacheDir, dir)
            val model = File(folder, "$name.nb")
            if (!model.exists() && load) {
                folder.mkdirs()
                AssetUtils.unzip(context, "lite/$name.zip", folder.path)
            }
            model.exists()
        }
    }
}
