/*
 * Binds each camera setting row to its icon, label and switch, and turns a user's toggle into a
 * saved preference. When the user flips a switch, the row's type picks which preference key to
 * write. Types 1 and 3 also post the new value on an event bus channel with the same name, so live
 * observers can react. Each of the four handled types logs an analytics click with "on" or "off".
 * Other type values do nothing, and rows with a null item are left unbound.
 */
package unnamed

import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qihoo.browser.scanner.R

// The item layout is fixed; layoutResId is not used.
class CameraSettingAdapter(layoutResId: Int, data: List<CameraSetting?>?) : BaseQuickAdapter<CameraSetting, BaseViewHolder>(R.layout.item_camera_setting, data) {
    override fun convert(holder: BaseViewHolder, item: CameraSetting?) {
        item?.apply {
            val imageView: ImageView = holder.getView(R.id.camera_setting_image)
            imageView.setImageResource(imageId)
            val textView: TextView = holder.getView(R.id.camera_setting_text)
            textView.text = text
            val switch: Switch = holder.getView(R.id.camera_setting_switch)
            // Setting isChecked here can fire the listener left over from the row's previous item;
            // the isPressed check below stops that programmatic change from writing preferences.
            switch.isChecked = isChecked
            // A new listener is attached on every bind and replaces the old one, so each switch
            // writes for the item it currently shows.
            switch.setOnCheckedChangeListener { _, isChecked ->
                // Only react to changes made by the user
                if (!switch.isPressed) {
                    return@setOnCheckedChangeListener
                }
                // This label is passed to analytics only; the preference itself stores the
                // boolean.
                val checkedMsg = if (isChecked) "on" else "off"
                // The type codes follow SettingItemType: 1 grid line, 2 volume-key shot, 3 level,
                // 4 auto shot.
                when (type) {
                    1 -> {
                        AppPreferences.getInstance().putBoolean("camera_grid_line", isChecked)
                        LiveEventBus.get<Boolean>("camera_grid_line").post(isChecked)
                        ScanAnalytics.logSettingsItemClick("网格线", checkedMsg)
                    }

                    2 -> {
                        // Types 2 and 4 are only persisted, with no event posted.
                        AppPreferences.getInstance().putBoolean("volume_take_picture", isChecked)
                        ScanAnalytics.logSettingsItemClick("音量键拍照", checkedMsg)
                    }

                    3 -> {
                        AppPreferences.getInstance().putBoolean("camera_level", isChecked)
                        LiveEventBus.get<Boolean>("camera_level").post(isChecked)
                        ScanAnalytics.logSettingsItemClick("水平仪", checkedMsg)
                    }

                    4 -> {
                        AppPreferences.getInstance().putBoolean("auto_take_picture", isChecked)
                        ScanAnalytics.logSettingsItemClick("自动拍照", checkedMsg)
                    }

                    else -> {
                    }
                }
            }
        }
    }

}
