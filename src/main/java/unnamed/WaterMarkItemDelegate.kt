/*
 * Binds one page image of a watermark preview list and lays a watermark over it. If the item has
 * no stored size, the bitmap is loaded asynchronously and scaled to screen width while keeping its
 * aspect ratio. That size is written back into the item so later binds apply it directly. Either
 * way, Glide loads the image only while the context is active. Every bind also sets the page
 * counter, the visibility of the overlay and a fresh watermark drawable from ScannerConfig
 * settings.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.watermark.WaterMarkItemBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaterMarkItemDelegate (layoutRes: Int,private val context: Context) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.water_mark_item) {

    private val layoutId: Int = R.layout.water_mark_item

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // Throws for any item that is not a WaterMarkItemBean, null included.
        val itemBean = item as WaterMarkItemBean
        // A width or height of zero or less means the page has not been measured yet; the
        // coroutine below fills in both.
        if (itemBean.height <= 0 || itemBean.width <= 0){
            val path = itemBean.path
            val imageView = holder?.findViewById<ImageView>(R.id.water_mark_image)!!
            val markLayout = holder?.findViewById<FrameLayout>(R.id.water_mark_image_mark)!!
            CoroutineImageUtils.loadBitmapAsync(path) { resource ->
                CoroutineScope(Dispatchers.IO).launch { // 启动协程，在IO 线程中处理图片
                    var width = resource!!.width.toFloat()
                    var height = resource.height.toFloat()
                    // Example: a 1000×1500 bitmap with screen width 1080 gives scale 1.08, so both
                    // views become 1080×1620.
                    val scale = ScreenUtil.getScreenWidth(context) / width
                    width = ScreenUtil.getScreenWidth(context) / 1.0f
                    height *= scale
                    withContext(Dispatchers.Main) {
                        // A row rebound to another item meanwhile is left to that item.
                        if (getItem(holder?.adapterPosition ?: -1) !== itemBean) return@withContext
                        val layoutParams = imageView.layoutParams
                        layoutParams.width = width.toInt()
                        layoutParams.height = height.toInt()
                        // Stored in the item so the next bind of it takes the else branch without
                        // measuring the bitmap again.
                        itemBean.height = height.toInt()
                        itemBean.width = width.toInt()
                        imageView.layoutParams = layoutParams
                        // The overlay gets the same LayoutParams object, so it takes the image's
                        // size.
                        markLayout.layoutParams = layoutParams
                        if (!ActivityUtils.isContextActive(context)) return@withContext
                        Glide.with(context).load(path)
                            .into(imageView)
                    }
                }
            }
        }else{
            val layoutParams = holder?.findViewById<ImageView>(R.id.water_mark_image)?.layoutParams
            layoutParams?.width = itemBean.width
            layoutParams?.height = itemBean.height
            holder?.findViewById<ImageView>(R.id.water_mark_image)?.layoutParams = layoutParams
            holder?.findViewById<FrameLayout>(R.id.water_mark_image_mark)?.layoutParams = layoutParams
            if (ActivityUtils.isContextActive(context)) {
                // This branch parses the path into a Uri, while the measuring branch passes the
                // raw string to Glide.
                Glide.with(context).load(Uri.parse(itemBean.path))
                    .into(holder?.findViewById<ImageView>(R.id.water_mark_image)!!)
            }

        }
        if (holder != null) {
            // The counter is 1-based from layoutPosition, e.g. the third row of five shows 3/5.
            holder.setText(R.id.water_mark_page_number,""+(holder.layoutPosition+1)+"/"+itemCount)
            holder.setVisible(R.id.water_mark_image_mark,itemBean.isShowWaterMark)
        }
        val layout = holder?.findViewById<FrameLayout>(R.id.water_mark_image_mark)
        if (layout!=null){
            val path = itemBean.path
            // The builder is configured from ScannerConfig on every bind, so changed settings
            // appear the next time a row binds.
            val builder = WatermarkBuilder.getInstance().setText(ScannerConfig.getWatermarkText())
                .setColor(ScannerConfig.getShadowColor())
                .setTextSize(ScannerConfig.getCornerRadius())
                .setRotation(-30f)
                .setAlpha(ScannerConfig.getTextOpacity())
            watermarkLayer = builder.attachTo(context, layout, builder.text, path)
        }

    }

    /**
     * One field for the whole adapter: it holds only the drawable attached by the latest bind,
     * each bind overwriting the previous one.
     */
    private var watermarkLayer: WatermarkBuilder.WatermarkDrawable? = null

}
