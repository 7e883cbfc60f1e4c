/*
 * Shows a horizontal row of flash choices under the camera settings list. Tapping an unselected
 * choice stores its code under current_flash, moves the highlight, posts the code on the flash
 * event channel and logs the click. The items list is shared with FlashTextAdapter, so flipping
 * isSelect and notifying the row is what repaints it.
 */
package unnamed

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qihoo.browser.scanner.R

internal class FlashSettingFooter : ConstraintLayout {

    companion object {
        private const val ITEM_SPACING = 3f
    }

    /**
     * Resolved on first use, which init reaches only after inflating the layout.
     */
    private val rvFlash by lazy {
        findViewById<RecyclerView>(R.id.rv_flash)
    }

    private val items by lazy {
        FlashItemsProvider.getData()
    }

    constructor(context:Context) : this(context, null)

    private constructor(context:Context, attr:AttributeSet? ) : this(context, attr, 0)

    private constructor(context: Context, attr: AttributeSet?, defaultDef: Int) : super(context, attr, defaultDef)

    init {
        inflate(context, R.layout.view_camera_setting_footer, this)
        val flashAdapter = FlashTextAdapter(R.layout.item_camera_setting_footer, items)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvFlash?.layoutManager = layoutManager
        // Adds 3dp of spacing through EdgeSpacingDecoration.
        rvFlash.addItemDecoration(EdgeSpacingDecoration(ScreenUtil.dpToPx(context, ITEM_SPACING)))
        flashAdapter.bindToRecyclerView(rvFlash)
        flashAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
                if (position !in items.indices) {
                    return
                }
                val flashItem = items[position]
                // Tapping the current choice writes and posts nothing.
                if (flashItem.isSelect) {
                    return
                }

                // Finds the previously selected index, or the last one if several are set.
                var lastPosition = -1
                items.forEachIndexed { index, flash ->
                    if (flash.isSelect) {
                        lastPosition = index
                    }
                }

                // Stored and posted codes are on 1, off 0, auto 3 and fill light 2, so fill light
                // writes 2 and posts 2; an unknown type posts 0 without storing anything.
                val flashConfig = when (flashItem.type) {
                    Flash.FLASH_TYPE_ON -> {
                        AppPreferences.getInstance().putInt("current_flash", 1)
                        1
                    }
                    Flash.FLASH_TYPE_OFF -> {
                        AppPreferences.getInstance().putInt("current_flash", 0)
                        0
                    }
                    Flash.FLASH_TYPE_AUTO -> {
                        AppPreferences.getInstance().putInt("current_flash", 3)
                        3
                    }
                    Flash.FLASH_TYPE_FILL_LIGHT -> {
                        AppPreferences.getInstance().putInt("current_flash", 2)
                        2
                    }
                    else -> 0
                }

                // The old row is cleared before the new one is set, so only one highlight remains.
                if (lastPosition >= 0) {
                    items[lastPosition].isSelect = false
                    adapter.notifyItemChanged(lastPosition, lastPosition)
                }
                items[position].isSelect = true
                adapter.notifyItemChanged(position, position)
                LiveEventBus.get<Int>("flash").post(flashConfig)
                // A null label is logged as an empty string.
                ScanAnalytics.logSettingsItemClick("闪光灯", flashItem.text ?: "")
            }
        }
    }
}
