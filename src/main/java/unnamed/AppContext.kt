package unnamed

/** Facts about the device the plug-in runs on. */
object AppContext {
    /** A pad: the screen's smallest width is at least 600 dp. */
    @JvmStatic
    fun isPad(): Boolean = AppState.getAppContext().resources.configuration.smallestScreenWidthDp >= 600
}
