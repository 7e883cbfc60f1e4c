/*
 * Shows a top-anchored dialog of camera toggles for the scan mode passed in its arguments.
 * initViews strips the item types that mode does not support from settingItems, and only then
 * hands that same list to CameraSettingAdapter with a FlashSettingFooter appended. On dismiss,
 * file and handwriting modes re-post an enabled auto-capture preference on the event bus.
 */
package unnamed

import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qihoo.browser.scanner.R

internal class CameraSettingDialog : BaseDialog() {

    companion object {
        internal const val CAMERA_MODE = "camera_mode"
    }

    /**
     * Null when the dialog has no arguments, and -1 when the key is missing.
     */
    private val cameraMode by lazy {
        arguments?.getInt(CAMERA_MODE, -1)
    }

    /**
     * Loaded once per dialog; removeItemByType edits this list in place before the adapter shows
     * it.
     */
    private val settingItems by lazy {
        CameraSettingsProvider.getData()
    }

    override fun getLayoutId(): Int = R.layout.dialog_camera_setting

    override fun getGravity(): Int = Gravity.TOP

    override fun getYOffset(): Int =
            if (activity != null) {
                // A screen height below 2000 gives a 65dp offset and anything else gives 80dp,
                // which is also the fallback without an activity.
                if (ScreenUtil.getScreenHeight(activity) < 2000) {
                    ScreenUtil.dpToPx(context, 65f)
                } else {
                    ScreenUtil.dpToPx(context, 80f)
                }
            } else {
                ScreenUtil.dpToPx(context, 80f)
            }

    override fun getDialogWidth(): Int {
        return if (activity != null) {
            // Half the screen width while auto-save is on (e.g. 540 of a 1080 width), and the full
            // width otherwise.
            if (AppState.isAutoSave()) {
                ScreenUtil.getScreenWidth(activity) / 2
            } else {
                ScreenUtil.getScreenWidth(activity)
            }
        } else {
            WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    override fun initViews(contentView: View) {
        when (cameraMode) {
            // Only file and handwriting modes keep the auto-capture item (type 4). For SCAN_CODE
            // the list [4,3,1,2] loses 4, then 1, then 3, leaving just the volume-key item.
            ScanModeCodes.UNIVERSAL_SCAN_FILE, ScanModeCodes.UNIVERSAL_HANDWRITING -> {
            }
            else -> {
                // auto take picture
                removeItemByType(4)
            }
        }

        when (cameraMode) {
            ScanModeCodes.SCAN_CODE, ScanModeCodes.UNIVERSAL_SCAN_CERTIFICATE,
            ScanModeCodes.UNIVERSAL_SCAN_BOOK,
            ScanModeCodes.COUNT_SIGN,
            ScanModeCodes.COUNT_MORE,
            ScanModeCodes.COUNT_COMMON,
            ScanModeCodes.COUNT_STEEL_PIPE,
            ScanModeCodes.COUNT_PERSON -> {
                // grid line
                removeItemByType(1)
            }
        }

        when (cameraMode) {
            ScanModeCodes.SCAN_CODE, ScanModeCodes.COUNT_SIGN,
            ScanModeCodes.COUNT_MORE,
            ScanModeCodes.COUNT_COMMON,
            ScanModeCodes.COUNT_STEEL_PIPE,
            ScanModeCodes.COUNT_PERSON -> {
                // spirit level
                removeItemByType(3)
            }
        }

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_camera_setting)
        val cameraSettingAdapter = CameraSettingAdapter(R.layout.item_camera_setting, settingItems)
        // The footer is added only when a context exists.
        context?.let {
            cameraSettingAdapter.addFooterView(FlashSettingFooter(it), -1, LinearLayout.VERTICAL)
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        cameraSettingAdapter.bindToRecyclerView(recyclerView)
    }

    private fun removeItemByType(@CameraSetting.SettingItemType type: Int) {
        // Keeps the last matching index, so at most one entry goes per call; with no match the
        // index stays -1 and nothing is removed.
        var removePosition = -1
        settingItems.forEachIndexed { index, cameraSetting ->
            if (cameraSetting.type == type) {
                removePosition = index
            }
        }
        if (removePosition in 0 until settingItems.size) {
            settingItems.removeAt(removePosition)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when (cameraMode) {
            ScanModeCodes.UNIVERSAL_SCAN_FILE, ScanModeCodes.UNIVERSAL_HANDWRITING -> {
                val sp = AppPreferences.getInstance()
                if (sp.getBoolean("auto_take_picture", false)) {
                    LiveEventBus.get<Boolean>("auto_take_picture").post(true)
                }
            }
        }
    }
}
