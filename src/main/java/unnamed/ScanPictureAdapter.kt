/*
 * Binds each ImageProcessModel to a row with two image views and a watermark layer. The camera
 * mode passed in decides the layout: common-scan mode shows one image, ID-card mode adds a second
 * image only when image2 is set, and any other mode loads no image. For each slot, loadImage picks
 * the most processed path available, decodes it as an RGB565 bitmap and hands the bitmap to Glide.
 * Rows with watermark text get a watermark drawn over them, and other rows hide that layer.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.ai.model.ImageProcessModel
import com.qihoo.browser.scanner.widget.round.RoundImageView

/**
 * The row layout is always item_single_picture_layout, whatever layoutResId is given.
 */
class ScanPictureAdapter(layoutResId: Int, data: ArrayList<ImageProcessModel>?, cameraMode: Int) : BaseQuickAdapter<ImageProcessModel, BaseViewHolder>(R.layout.item_single_picture_layout, data) {

    /**
     * This is set once in init and compared against ScanModeCodes constants in convert.
     */
    private var mCameraMode: Int = 0
    //要操作的task
    private var mWatermarkTask: WatermarkBuilder.WatermarkDrawable? = null

    init {
        this.mCameraMode = cameraMode
    }


    override fun convert(helper: BaseViewHolder, item: ImageProcessModel) {
        // In common-scan mode only the first slot is filled, and the second view is hidden.
        if (mCameraMode == ScanModeCodes.UNIVERSAL_SCAN_COMMON_ID) {
            loadImage(helper, item, 1)
            val imageView = helper.getView<RoundImageView>(R.id.scan_document_two_iv)
            imageView.visibility = View.GONE
        } else if (mCameraMode == ScanModeCodes.UNIVERSAL_SCAN_ID_CARD) {
            // The choice rests on image2 alone, so a row where only processedImage2 or
            // handleImage2 is set still shows just one image.
            if (TextUtils.isEmpty(item.image2)) {
                loadImage(helper, item, 1)
                val imageView = helper.getView<RoundImageView>(R.id.scan_document_two_iv)
                imageView.visibility = View.GONE
            } else {
                loadImage(helper, item, 1)
                loadImage(helper, item, 2)
                // A recycled row may have hidden the second view for a one-sided card.
                helper.getView<RoundImageView>(R.id.scan_document_two_iv).visibility = View.VISIBLE
            }
        }

        // The layer's visibility is set on every bind, because a recycled row may carry the state
        // of a different item.
        if (!TextUtils.isEmpty(item.waterMarkText)) {
            val waterMarkLayout = helper.getView<FrameLayout>(R.id.scan_document_water_mark)
            waterMarkLayout.visibility = View.VISIBLE
            // The watermark is black text at size 16, rotated -30 degrees with alpha 40, and it
            // uses the context from AppState rather than the row's own view.
            mWatermarkTask = WatermarkBuilder.getInstance().setText(item.waterMarkText).setColor(Color.BLACK).setTextSize(16f).setRotation(-30f).setAlpha(40).applyTo(AppState.getActivityContext(), helper.getView<ViewGroup>(R.id.scan_document_water_mark))
        } else {
            val waterMarkLayout = helper.getView<FrameLayout>(R.id.scan_document_water_mark)
            waterMarkLayout.visibility = View.GONE
            mWatermarkTask = null
        }
    }

    /**
     * A position of 1 fills the first view, and any other value is handled as the second view.
     */
    private fun loadImage(helper: BaseViewHolder, item: ImageProcessModel, position: Int) {

        var imageView: RoundImageView? = null
        var path: String? = ""
        if (position == 1) {

            // Priority runs handleImage, then processedImage, then image. For example, if
            // handleImage is empty and processedImage is set, processedImage is shown.
            if (!TextUtils.isEmpty(item.handleImage)) {
                path = item.handleImage
            } else if (!TextUtils.isEmpty(item.processedImage)) {
                path = item.processedImage
            } else {
                path = item.image
            }

            imageView = helper.getView<RoundImageView>(R.id.scan_document_one_iv)
        } else {
            // When all three second-slot paths are empty, the method returns without touching the
            // second view.
            if (TextUtils.isEmpty(item.image2) && TextUtils.isEmpty(item.processedImage2) && TextUtils.isEmpty(item.handleImage2)) {
                return
            }

            if (!TextUtils.isEmpty(item.handleImage2)) {
                path = item.handleImage2
            } else if (!TextUtils.isEmpty(item.processedImage2)) {
                path = item.processedImage2
            } else {
                path = item.image2
            }
            imageView = helper.getView<RoundImageView>(R.id.scan_document_two_iv)
        }

        // This guards against an empty chosen path, such as a null image for slot 1 when neither
        // processed variant is set.
        if (TextUtils.isEmpty(path)) {
            return
        }
        // The bitmap is decoded on the calling thread during binding, before Glide receives it.
        val bitmap = BitmapUtil.decodeRgb565(path!!)
        Glide.with(mContext).load(bitmap).into(imageView!!)
    }


}
