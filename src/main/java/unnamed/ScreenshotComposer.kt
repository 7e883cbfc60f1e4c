/*
 * Builds shareable bitmaps by inflating a layout without a parent, filling its image and text
 * views and capturing it through ViewUtils.captureView at a fixed size. The two ID-card functions
 * decode their sources through BitmapUtil, size the card and gap areas with RatioLayout, add a
 * watermark or hide its container, capture at A4 and then recycle the decoded sources. The
 * measurement function turns wide images upright, formats value and unit by measurement type and
 * captures at a screen-width-based size. The size pairs are computed on first use of the object
 * from AppState's activity context, so setActivityContext must already have run.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.widget.RatioLayout
import java.text.DecimalFormat

/**
 * 截图合成工具类
 *
 * 用于将多个图片和文本信息合成为最终的截图分享图片，支持：
 * - 证件照合成（双面、单面）
 * - 面积/高度测量截图
 *
 * 证件照合成结果为 A4 尺寸，提供水印文本时添加水印；测量截图使用基于屏幕宽度的尺寸
 */
object ScreenshotComposer {

    /**
     * 标准 A4 纸张大小
     * 用于证件照合成，尺寸：2480 x 3507 像素
     */
    private val A4_SIZE = Pair(2480, 3507)

    /**
     * 测量截图尺寸
     * 宽度为屏幕宽度，高度为宽度除以 0.66
     */
    private val ID_CARD_SIZE_LARGE =
        Pair(
            ScreenUtil.getScreenWidth(AppState.getActivityContext()),
            (ScreenUtil.getScreenWidth(AppState.getActivityContext()) / 0.66f).toInt()
        )

    /**
     * 基于屏幕宽度的尺寸
     * 宽度为屏幕宽度，高度为宽度乘以 0.66
     */
    private val ID_CARD_SIZE_SMALL =
        Pair(
            ScreenUtil.getScreenWidth(AppState.getActivityContext()),
            (ScreenUtil.getScreenWidth(AppState.getActivityContext()) * 0.66f).toInt()
        )

    /**
     * 合成双面证照分享图片
     *
     * 将正面和反面图片合成到一张 A4 尺寸的图片上，中间留有间隔区域。
     *
     * @param frontPath 正面证书图片路径
     * @param rearPath 反面证书图片路径
     * @param watermarkText 水印文本（可选），留空则不显示水印
     * @return Bitmap 合成后的分享图片
     */
    @JvmStatic
    fun composeIdCardDouble(
        frontPath: String,
        rearPath: String,
        watermarkText: String
    ): Bitmap {
        // 分别解码正反面图片
        val frontBitmap = BitmapUtil.decodeRgb565(frontPath)
        // Both sources are decoded before inflation and kept alive until after the capture,
        // because the image views still draw from them.
        val rearBitmap = BitmapUtil.decodeRgb565(rearPath)

        // 加载双面证照布局
        val layoutView = LayoutInflater
            .from(AppState.getAppContext())
            .inflate(R.layout.layout_screenshot_id, null)

        // 设置正面证书区域的宽高比
        val idCardLayoutFront =
            layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_front)
        // The card areas use 0.639 and the gap 0.319; the single-side layout repeats these
        // numbers, so a change here usually belongs there too.
        idCardLayoutFront?.setupRatio(0.639f)

        // 设置间隔区域的宽高比
        val spaceScreenShotId =
            layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_space)
        // The gap ratio is about half the card ratio, 0.319 against 0.639.
        spaceScreenShotId?.setupRatio(0.319f)

        // 设置反面证书区域的宽高比
        val idCardLayoutRear = layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_rear)
        idCardLayoutRear?.setupRatio(0.639f)

        // 加载正反面图片到对应的 ImageView
        val ivFrontIv = layoutView.findViewById<ImageView>(R.id.iv_screenshot_id_front)
        // The decoded bitmaps go into the views as they are; no scaling happens in this function,
        // so the layout and captureView decide the final size.
        ivFrontIv.setImageBitmap(frontBitmap)
        val ivRearIv = layoutView.findViewById<ImageView>(R.id.iv_screenshot_id_rear)
        ivRearIv.setImageBitmap(rearBitmap)

        // 如果提供了水印文本，为分享图片添加水印效果
        if (!TextUtils.isEmpty(watermarkText)) {
            // A non-empty watermarkText is drawn into the frame container with fixed styling
            // (black, size 48, turned -30 degrees, alpha 40); an empty string hides the container
            // instead.
            WatermarkBuilder
                .getInstance()
                .setText(watermarkText)
                .setColor(Color.BLACK)
                .setTextSize(48f)
                .setRotation(-30f)
                .setAlpha(40)
                .applyTo(
                    AppState.getActivityContext(),
                    layoutView.findViewById<ViewGroup>(R.id.iv_screenshot_id_fl)
                )
        } else {
            // 无水印时隐藏水印容器
            layoutView.findViewById<FrameLayout>(R.id.iv_screenshot_id_fl).visibility = View.GONE
        }

        // 将布局截图为 A4 尺寸的 Bitmap
        val composeResult = ViewUtils.captureView(
            layoutView,
            A4_SIZE,
            true
        )

        // 释放临时位图内存
        frontBitmap.recycle()
        // Recycling happens only after captureView, since Android throws when a recycled bitmap is
        // drawn.
        rearBitmap.recycle()

        return composeResult
    }

    /**
     * 合成单面证照分享图片
     *
     * 将单面证书图片合成到一张 A4 尺寸的图片上。
     *
     * @param singleSidePath 单面证书图片路径
     * @param watermarkText 水印文本（可选），留空则不显示水印
     * @return Bitmap 合成后的分享图片
     */
    @JvmStatic
    fun composeIdCardSingle(
        singleSidePath: String,
        watermarkText: String
    ): Bitmap {
        // 解码证书图片
        val singleSideBitmap = BitmapUtil.decodeRgb565(singleSidePath)

        // 加载单面证照布局
        val layoutView = LayoutInflater
            .from(AppState.getAppContext())
            .inflate(R.layout.layout_screenshot_single_id, null)

        // 设置单面证书区域的宽高比
        val singleSideLayout =
            layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_single_id_front)
        // This layout has one card area between two gaps, using the same ratios as the
        // double-sided version.
        singleSideLayout?.setupRatio(0.639f)

        // 设置两个间隔区域的宽高比
        val spaceSingleFrontIv =
            layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_space_1)
        spaceSingleFrontIv?.setupRatio(0.319f)

        val spaceSingleRearIv =
            layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_space_2)
        spaceSingleRearIv?.setupRatio(0.319f)

        // 加载证书图片到 ImageView
        val ivFrontIv = layoutView.findViewById<ImageView>(R.id.iv_screenshot_single_id_front_iv)
        ivFrontIv.setImageBitmap(singleSideBitmap)

        // 如果提供了水印文本，为分享图片添加水印效果
        if (!TextUtils.isEmpty(watermarkText)) {
            // Same watermark settings as the double-sided function; keep the two in step.
            WatermarkBuilder
                .getInstance()
                .setText(watermarkText)
                .setColor(Color.BLACK)
                .setTextSize(48f)
                .setRotation(-30f)
                .setAlpha(40)
                .applyTo(
                    AppState.getActivityContext(),
                    layoutView.findViewById<ViewGroup>(R.id.iv_screenshot_single_id_fl)
                )
        } else {
            // 无水印时隐藏水印容器
            layoutView.findViewById<FrameLayout>(R.id.iv_screenshot_single_id_fl).visibility = View.GONE
        }

        // 将布局截图为 A4 尺寸的 Bitmap
        val composeResult = ViewUtils.captureView(
            layoutView,
            A4_SIZE,
            true
        )

        // 释放临时位图内存
        singleSideBitmap.recycle()

        return composeResult
    }

    /**
     * 合成面积/高度测量截图
     *
     * 用于显示测量结果（面积或高度），包含测量图片、数值和单位。
     *
     * @param context Activity 上下文
     * @param imagePath 测量使用的截图图片路径
     * @param resultType 测量类型（面积或高度）
     * @param resultValue 测量结果数值
     * @param imageTitle 显示在图片标题控件上的文本
     * @return Bitmap 合成后的测量结果截图
     */
    @JvmStatic
    fun composeAreaScreenshot(
        context: Activity,
        imagePath: String,
        resultType: Int,
        resultValue: String,
        imageTitle: String
    ): Bitmap {
        // 解码图片，宽大于高时旋转 90 度
        var imageBitmap = BitmapUtil.decodeRgb565(imagePath)
        // rawWidth is only used for this test; a 4000 x 3000 image, wider than tall, is turned 90
        // degrees before it is placed.
        var rawWidth = imageBitmap.width
        if (rawWidth > imageBitmap.height) {
            imageBitmap = BitmapUtil.rotate(imageBitmap, 90f, false)
        }

        // 使用基于屏幕宽度的截图尺寸
        val screenshotSize = ID_CARD_SIZE_LARGE

        // 加载测量结果布局
        val layoutView = LayoutInflater
            .from(AppState.getAppContext())
            .inflate(R.layout.layout_screenshot_count, null)

        // The test reads the bitmap after the possible turn; a square or taller image gets 1.35,
        // and 0.65 is used only while width still exceeds height.
        val width = imageBitmap.width
        val ratio = if (width > imageBitmap.height) {
            // 横向图片
            0.65f
        } else {
            // 纵向图片
            1.35f
        }
        // 设置图片区域的宽高比
        val layout = layoutView.findViewById<RatioLayout>(R.id.ratio_screenshot_id_front)
        // Unlike the fixed ID-card ratios, this one changes with the image's orientation.
        layout?.setupRatio(ratio)

        // 获取各个文本显示控件
        val tvShotResult = layoutView.findViewById<TextView>(R.id.screen_shot_tv)
        // These views are looked up without null checks, so each id must exist in
        // layout_screenshot_count.
        val tvShotUnit = layoutView.findViewById<TextView>(R.id.screen_shot_sub_tv)
        val tvShot2ndUnit = layoutView.findViewById<TextView>(R.id.screen_shot_2nd_tv)
        val tvShotTitle = layoutView.findViewById<AppCompatTextView>(R.id.screen_shot_image_tv)

        // 设置图片标题文本
        tvShotTitle.text = imageTitle
        // 设置测量类型标签（高度或面积）
        tvShotUnit.text = if (resultType == ScanModeCodes.TAKE_PHOTOS_MEASURE_HEIGHT) "高度" else "面积"

        // 格式化结果数值显示
        val tvShotResultValue: String = if (resultType == ScanModeCodes.TAKE_PHOTOS_MEASURE_HEIGHT) {
            // 高度
            if (resultValue.toDouble() >= 100) {
                // 大于或等于 100 cm 时换算为米，保留两位小数
                val result = DecimalFormat("0.00").format(resultValue.toDouble() / 100)
                if (result.toFloat() >= 1000) {
                    // 达到 1000 米时显示简化形式
                    "1000+"
                } else {
                    result
                }
            } else {
                // 小于 100 cm 时直接使用原始值
                if (TextUtils.equals(resultValue, "0.00") ||
                    TextUtils.equals(resultValue, "-0.00")
                ) {
                    "0"
                } else {
                    // Values under 100 pass through unchanged, for example "99.5"; only the exact
                    // strings "0.00" and "-0.00" become "0", so "-0.0" is still shown as given.
                    resultValue
                }
            }
        } else {
            // 面积
            if (resultValue.toDouble() >= 10000) {
                // 大于或等于 10000 cm² 时换算为平方米
                DecimalFormat("0.00").format(
                    resultValue.toDouble() / 10000
                )
            } else {
                // 小于 10000 cm²时直接使用原始值
                if (TextUtils.equals(resultValue, "0.00") ||
                    TextUtils.equals(resultValue, "-0.00")
                ) {
                    "0"
                } else {
                    // Area follows the same pattern with a 10000 threshold: "25000" gives "2.50"
                    // with no upper cap, while smaller values pass through except the two zero
                    // strings.
                    resultValue
                }
            }
        }
        // This view gets only the number; its unit is set separately below.
        tvShotResult.text = tvShotResultValue

        // 格式化单位显示（高度为 m/cm，面积为 m²/cm²）
        val shotsUnit: CharSequence = if (resultType == ScanModeCodes.TAKE_PHOTOS_MEASURE_HEIGHT) {
            // The unit thresholds repeat the value thresholds above (100 and 10000), so both must
            // change together or the number and its unit disagree.
            if (resultValue.toDouble() >= 100) "m" else "cm"
        } else {
            if (resultValue.toDouble() >= 10000) {
                // 平方米：第二个字符为上标
                val area = SpannableString("m2").apply {
                    // Indices 1 to 2 cover the "2" in "m2", shrinking it to half size and raising
                    // it so it reads as a square mark.
                    val sizeSpan = RelativeSizeSpan(0.5f)
                    setSpan(sizeSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val superScriptSpan = SuperscriptSpan()
                    setSpan(superScriptSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                area
            } else {
                // 平方厘米：第三个字符为上标
                val area = SpannableString("cm2").apply {
                    // The span range moves to 2 to 3 because "cm2" has one more letter before the
                    // "2".
                    val sizeSpan = RelativeSizeSpan(0.5f)
                    setSpan(sizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val superScriptSpan = SuperscriptSpan()
                    setSpan(superScriptSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                area
            }
        }
        // tvShotUnit carries the height or area label, while this view carries the physical unit.
        tvShot2ndUnit.text = shotsUnit

        // 将测量图片加载到 ImageView
        val imageView = layoutView.findViewById<ImageView>(R.id.screen_shot_image)
        imageView?.setImageBitmap(imageBitmap)

        // 将布局截图为指定尺寸的 Bitmap
        val composeResult = ViewUtils.captureView(
            layoutView,
            screenshotSize,
            true
        )

        // The capture used ID_CARD_SIZE_LARGE: on a 1080-pixel-wide screen that is 1080 x 1636,
        // because 1080 / 0.66 = 1636.36 and toInt drops the fraction.
        return composeResult
    }
}
