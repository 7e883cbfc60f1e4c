package unnamed

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.ai.model.ImageProcessModel

/**
 * 照片预览适配器
 *
 * 用于在大图模式（PhotoView）中展示照片。
 * 继承 BaseQuickAdapter，支持：
 * - 使用 PhotoView 组件展示照片（支持缩放）
 * - 可选择跳过结果路径
 *
 * 可通过 useOriginalPath 标记控制图片加载逻辑
 */
class PhotoPreviewAdapter(layoutResId: Int, data: ArrayList<ImageProcessModel>) :
    BaseQuickAdapter<ImageProcessModel, BaseViewHolder>(R.layout.item_normal_reslut_layout, data) {

    /**
     * 是否跳过结果路径
     *
     * - true：优先加载 processedImage，若为空则加载 image
     * - false：优先加载 handleImage，若为空则同上
     */
    var useOriginalPath = false

    /**
     * 绑定列表项到视图
     *
     * 选择合适的图片路径并通过 Glide 加载到 PhotoView。
     *
     * @param baseViewHolder 视图持有者
     * @param item ImageProcessModel 图片处理模型
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: ImageProcessModel?) {
        val model = item as ImageProcessModel
        // 根据 useOriginalPath 标记选择使用哪个路径
        val path = if (TextUtils.isEmpty(model.handleImage) || useOriginalPath) {
            // Falls back to image when processedImage is null or empty.
            if (TextUtils.isEmpty(model.processedImage)) model.image else model.processedImage
        } else {
            model.handleImage
        }
        // 设置 PhotoView 保持矩阵状态
        val photoView = baseViewHolder!!.getView<PhotoView>(R.id.item_scan_common_iv)
        // Asks PhotoView to keep its current matrix when the drawable changes, so loading a new
        // image does not reset zoom or pan.
        photoView.setKeepMatrix(true)

        // 使用 Glide 加载图片到 PhotoView
        val resultIv = baseViewHolder.getView<ImageView>(R.id.item_scan_common_iv)
        Glide.with(mContext).load(path).into(resultIv)
    }
}
