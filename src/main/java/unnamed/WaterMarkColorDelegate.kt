/*
 * Binds one colour swatch of a watermark text-colour picker. The swatch background comes from the
 * item's hex colour string. A selection image has its visibility tied to isSelect and gets a
 * drawable chosen by exact match on that same string.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.watermark.WaterMarkTextColorBean

class WaterMarkColorDelegate (layoutRes: Int) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.water_mark_text_color_item) {

    private val layoutId: Int = R.layout.water_mark_text_color_item
    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // The cast accepts a null item but throws for any other type, so the adapter may hold only
        // WaterMarkTextColor items.
        val itemBean = item as WaterMarkTextColorBean.WaterMarkTextColor?
        holder?.setInvisible(R.id.water_mark_item_color_image,itemBean != null && itemBean.isSelect)
        // White is the one colour drawn with a stroked rounded drawable rather than a flat colour
        // fill.
        if (itemBean?.color=="#FFFFFF"){
            holder?.findViewById<View>(R.id.water_mark_item_color)?.setBackgroundResource(R.drawable.bg_white_stroke_corner_12)
        }else{
            // parseColor reads the string as given, e.g. "#459CFF" becomes an opaque blue.
            holder?.findViewById<View>(R.id.water_mark_item_color)?.setBackgroundColor(Color.parseColor(itemBean?.color))
        }
        // Matching below is exact string equality: "#ffffff" or "#FFF" matches no case, so
        // drawable stays 0.
        var drawable = 0
        if (itemBean?.color != null) {
            when (itemBean?.color) {
                "#FFFFFF" -> {
                    drawable = R.drawable.water_color_select_white
                }
                "#459CFF" -> {
                    drawable = R.drawable.water_color_select_blue
                }
                "#FF0037" -> {
                    drawable = R.drawable.water_color_select_red
                }
                "#FF942F" -> {
                    drawable = R.drawable.water_color_select_orange
                }
                "#000000" -> {
                    drawable = R.drawable.water_color_select_black
                }
                "#FF6FE4" -> {
                    drawable = R.drawable.water_color_select_pink
                }
            }
            // Only reached for a non-null colour, so the image keeps its previous drawable when
            // the colour is null.
            holder?.findViewById<ImageView>(R.id.water_mark_item_color_image)?.setImageResource(drawable)
        }
    }
}
