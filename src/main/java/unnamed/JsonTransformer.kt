package unnamed

import com.qihoo.browser.scanner.R

object JsonTransformer {
    /**
     * The debug hook for reshaping the tool list's JSON before it is parsed; the shipped asset is
     * already in the reader's shape, so it passes through.
     */
    @JvmStatic
    fun transform(json: String): String = json

    /**
     * The drawable named "tools_" + [action], as the tool list's icons are named; the universal
     * scan icon when there is none.
     */
    @JvmStatic
    fun iconForAction(action: String?): Int {
        val id = if (action.isNullOrEmpty()) 0
        else ResourceUtils.getResourceIdentifier(AppState.getAppContext(), "drawable", "tools_$action")
        return if (id != 0) id else R.drawable.tools_universal_scan
    }
}
