package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R

/**
 * PDF 导出结果页面预览适配器
 *
 * 用于展示 PDF 生成后的逐页预览列表，支持：
 * - 逐页显示 PDF 图片内容
 * - 显示或隐藏二维码
 * - 水印标记
 * - VIP 卡片
 *
 * 特性：
 * - 使用 ImageHeightTarget 加载图片
 * - 根据用户 VIP 状态动态显示/隐藏内容
 * - VIP 卡片可点击
 */
class PagePreviewItemProvider(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pdf_export_result) {

    /**
     * 绑定页面项到视图
     *
     * 逐页加载 PDF 图片，并根据用户 VIP 状态更新界面显示：
     * - 如果用户已开通 VIP：隐藏二维码、水印、VIP 卡片
     * - 如果用户未开通 VIP：显示水印，并根据预览状态显示或隐藏二维码
     *
     * @param baseViewHolder 视图持有者
     * @param item 图片路径数据
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: String?) {

        // 使用 ImageHeightTarget 加载 PDF 页面图片
        baseViewHolder?.getView<ImageView>(R.id.page_preview_item_image)?.let {
            // The image is loaded as a bitmap so that ImageHeightTarget receives a Bitmap.
            Glide.with(mContext)
                .asBitmap()
                .load(item)
                .into(ImageHeightTarget(it))
        }

        // 判断用户是否已开通 VIP
        val isPreview = AccountManager2.isMember()

        // Despite its name, isPreview holds the logged-in member status. Members never see the QR
        // code or the watermark.
        if (isPreview) {
            // 用户已开通 VIP：隐藏所有付费相关的覆盖物
            baseViewHolder?.getView<View>(R.id.page_preview_item_vip_view)?.visibility = View.GONE
            baseViewHolder?.getView<View>(R.id.page_preview_item_image_qr)?.visibility = View.GONE
            baseViewHolder?.setVisible(R.id.page_preview_item_vip_view, false)
            baseViewHolder?.setVisible(R.id.page_preview_item_water_mark_icon, false)
        } else {
            // 用户未开通 VIP：显示水印，根据预览状态显示或隐藏二维码
            baseViewHolder?.setVisible(R.id.page_preview_item_water_mark_icon, true)
            baseViewHolder?.setVisible(R.id.page_preview_item_vip_view, false)
            // Both branches set the QR visibility explicitly, because a recycled holder keeps
            // whatever state the previous item left.
            if (AppState.isPreviewOrVipShown()) {
                baseViewHolder?.getView<View>(R.id.page_preview_item_image_qr)
                    ?.visibility = View.GONE
            } else {
                baseViewHolder?.getView<View>(R.id.page_preview_item_image_qr)
                    ?.visibility = View.VISIBLE
            }
        }

        // 绑定 VIP 卡片的点击事件
        baseViewHolder?.addOnClickListener(R.id.page_preview_item_vip_view)
    }
}
