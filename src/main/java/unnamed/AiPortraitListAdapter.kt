package unnamed

/**
 * A two-column list of AI portrait results. fromType tells PortraitItemDecoration which column gets
 * the gap on its right: 1 the items at even positions, 0 those at odd positions.
 */
abstract class AiPortraitListAdapter(layoutResId: Int, data: List<ImageResult>?, private val fromType: Int) :
    BaseQuickAdapter<ImageResult, BaseViewHolder>(layoutResId, data) {

    fun getFromType() = fromType
}
