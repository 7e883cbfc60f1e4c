/*
 * Loads image URLs into ImageViews through Glide, optionally with rounded corners, circle crops,
 * placeholders or a custom transformation. It also stitches local image files side by side or top
 * to bottom into one JPEG saved through MediaSaver. Each loader builds RequestOptions, binds the
 * request to a Context, Activity, Fragment or View, and targets the given view. Each stitcher
 * first reads every file's bounds into an ImageMeasure to work out scaled sizes. It then decodes
 * and draws each file onto a white canvas, compresses it and returns the saved URI string, or an
 * empty string.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.qihoo.browser.scanner.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Simplified utility object for loading images using the Glide.
 */
object GlideImageLoader {
    /**
     * 加载圆角图片，圆角半径固定为8dp
     */
    @JvmStatic
    fun loadRounded(context: Context?, url: String, radius: Float, view: ImageView?) {
        val options = RequestOptions()
            .transforms(RoundedCorners(ScreenUtil.dpToPx(context, 8f)))
        // Glide.with ties the request to the given context's lifecycle. Both context and view are
        // forced non-null with !!, so a null for either throws NullPointerException before
        // anything loads.
        Glide.with(context!!)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    /**
     * 加载圆角图片，圆角半径固定为8dp
     */
    @JvmStatic
    fun loadRoundedPlaceholder(context: Context?, url: String, placeholderResId: Int, radius: Float, view: ImageView?) {
        val options = RequestOptions()
            .transforms(RoundedCorners(ScreenUtil.dpToPx(context, 8f)))
            .placeholder(placeholderResId)
        Glide.with(context!!)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    /**
     * 加载圆角图片，圆角半径固定为8dp
     */
    @JvmStatic
    fun loadRoundedInActivity(activity: FragmentActivity, url: String, radius: Float, view: ImageView?) {
        val options = RequestOptions()
            .transforms(RoundedCorners(ScreenUtil.dpToPx(activity, 8f)))
        // Binding to the activity lets Glide pause and clear this request along with the
        // activity's lifecycle.
        Glide.with(activity)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    /**
     * 加载圆角图片，圆角半径固定为20dp
     */
    @JvmStatic
    fun loadRoundedInFragment(fragment: Fragment, url: String, radius: Float, view: ImageView?) {
        val options = RequestOptions()
            .transforms(RoundedCorners(ScreenUtil.dpToPx(fragment.context, 20f)))
        // Binding to the fragment ties the request to the fragment's lifecycle rather than that of
        // its host activity.
        Glide.with(fragment)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    @JvmStatic
    fun loadTransformed(context: Context?, url: String, radius: Int, sideLength: Int, color: String, bgColor: String, view: ImageView?) {
        // color and bgColor are handed to CircleBorderTransformation together with the fixed
        // arguments 3 and 2. dontAnimate shows the result without Glide's transition animation.
        val options = RequestOptions()
            .transform(CircleBorderTransformation(3, 2, color, bgColor)).dontAnimate()
        Glide.with(context!!)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    @JvmStatic
    fun loadCircle(context: Context?, url: String, view: ImageView?) {
        // Transforms run in order: the image is first center-cropped to fill the view's bounds,
        // then masked to a circle.
        val options = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .dontAnimate()
        Glide.with(context!!)
            .load(url)
            .apply(options)
            .into(view!!)
    }

    @JvmStatic
    fun loadWithPlaceholder(context: Context?, url: String, placeholder: Int, view: ImageView?) {
        // The placeholder resource is shown while the URL loads.
        val options = RequestOptions()
            .placeholder(placeholder)
        Glide.with(context!!)
            .load(url)
            .apply(options)
            .into(view!!)
    }


    @JvmStatic
    fun loadInActivity(activity: FragmentActivity?, url: String?, view: ImageView?) {
        // The url may be null and is passed straight to Glide; only activity and view are required
        // to be non-null.
        Glide.with(activity!!)
            .load(url)
            .into(view!!)
    }

    @JvmStatic
    fun loadInFragment(fragment: Fragment, url: String, view: ImageView?) {
        Glide.with(fragment)
            .load(url)
            .into(view!!)
    }

    @JvmStatic
    fun loadIntoView(view: View, url: String, imageView: ImageView?) {
        // Glide.with(view) scopes the request to the lifecycle of the Fragment or Activity holding
        // view, while imageView, not view, receives the image.
        Glide.with(view)
            .load(url)
            .into(imageView!!)
    }

    @JvmStatic
    fun loadWithTransform(url: String?, size: Int, view: ImageView) {
        // ResizeTransformation is applied with size, and the same view both scopes the request and
        // receives the image.
        Glide.with(view)
            .load(url)
            .transform(ResizeTransformation(size))
            .dontAnimate()
            .into(view)
    }


    /**
     * Returns an empty string in several cases: fewer than two paths, an empty outputFile, a
     * non-positive total width, or any exception. Otherwise it returns the string form of the URI
     * that MediaSaver returns, or an empty string if that is null.
     */
    @JvmStatic
    fun stitchImagesHorizontally(inputFileList: List<String>?, outputFile: String?, height: Int): String {
        var outputUri = ""
        if (inputFileList != null && inputFileList.size > 1 && !TextUtils.isEmpty(outputFile)) {
            var canvasBitmap: Bitmap? = null
            try {
                val imageMeasures = Array(
                    inputFileList.size
                ) { ImageMeasure() }
                // 遍历所有输入文件，计算总宽度
                var totalOutWidth = 0
                // A non-positive height means the first file's height becomes the shared height
                // for every image.
                var targetHeight = height
                for (i in inputFileList.indices) {
                    val options = BitmapFactory.Options()
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels,
                    // so this first pass stays cheap.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(inputFileList[i], options)
                    if (targetHeight <= 0) {
                        targetHeight = options.outHeight
                    }
                    val imageMeasure = imageMeasures[i]
                    imageMeasure.originWidth = options.outWidth
                    imageMeasure.originHeight = options.outHeight
                    imageMeasure.targetHeight = targetHeight
                    // Width keeps each image's aspect ratio with integer division: a 1200x800 file
                    // at targetHeight 400 gives 1200 * 400 / 800 = 600. A zero originHeight throws
                    // ArithmeticException, which the catch turns into an empty string.
                    imageMeasure.targetWidth = imageMeasure.originWidth * imageMeasure.targetHeight / imageMeasure.originHeight

                    totalOutWidth += imageMeasure.targetWidth
                }

                // 创建结果Bitmap对象，用于写入合并后的图像
                if (totalOutWidth <= 0) {
                    return ""
                }
                // The canvas is exactly the sum of the scaled widths by the shared height.
                canvasBitmap = Bitmap.createBitmap(totalOutWidth, targetHeight, Bitmap.Config.ARGB_8888)
                if (canvasBitmap == null) {
                    return ""
                }
                val canvas = Canvas(canvasBitmap)

                // 清除画布
                canvas.drawColor(Color.WHITE)

                // 写入每个输入文件的内容到结果Bitmap对象中
                var x = 0
                for (i in inputFileList.indices) {
                    val options = BitmapFactory.Options()
                    val imageMeasure = imageMeasures[i]
                    // Subsampling lowers decode memory for images larger than their slot:
                    // originWidth 1200 with targetWidth 600 gives round(2.0) = 2. Images that are
                    // scaled up decode at full size.
                    options.inSampleSize = if (imageMeasure.originWidth > imageMeasure.targetWidth) {
                        java.lang.Math.round(imageMeasure.originWidth.toFloat() / imageMeasure.targetWidth)
                    } else {
                        1
                    }
                    val srcBitmap = BitmapFactory.decodeFile(inputFileList[i], options)
                    // A file that fails to decode is skipped without advancing x, so later images
                    // shift left and the rightmost width stays white. drawBitmap scales the whole
                    // decoded source into its slot, which absorbs any size difference left by
                    // subsampling.
                    if (srcBitmap != null) {
                        val srcWidth = srcBitmap.width
                        val srcHeight = srcBitmap.height

                        // 按照目标宽高渲染输入图片内容到结果Bitmap对象中
                        val srcRect = Rect(0, 0, srcWidth, srcHeight)
                        val dstRect = Rect(x, 0, x + imageMeasure.targetWidth, imageMeasure.targetHeight)
                        canvas.drawBitmap(srcBitmap, srcRect, dstRect, null)

                        // 更新宽度计数器
                        x += imageMeasure.targetWidth

                        // 请确保释放源Bitmap对象，避免内存泄漏
                        srcBitmap.recycle()
                    }
                }

                // 将结果Bitmap对象压缩为JPEG格式并保存，返回其Uri
                val outStream = ByteArrayOutputStream()
                // The canvas is encoded as a quality-100 JPEG in memory and passed to MediaSaver
                // as a stream. The saved name keeps outputFile's base name and extension as split
                // by MediaFiles.
                canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                val byteArray = outStream.toByteArray()
                val inputStream = ByteArrayInputStream(byteArray)

                outputUri = MediaSaver.saveImage(inputStream, AppState.getAppContext(), MediaFiles.getFileNameWithoutExtension(outputFile!!) + "." + MediaFiles.getFileExtension(
                    outputFile
                ), "360Scanner")?.toString() ?: ""
                inputStream.close()
            } catch (e: Exception) {
                outputUri = ""
            } finally {
                // Runs on every exit from try, including the early returns, so the canvas bitmap
                // is released after the JPEG bytes exist or on failure.
                canvasBitmap?.recycle()
            }
        }
        return outputUri
    }

    /**
     * Same two-pass stitching as the horizontal version, except that images share one width and
     * stack top to bottom. With layoutBorder, each image also gets a band below it sized from
     * PageLayoutUtils.defaultConfig.
     */
    @JvmStatic
    fun stitchImagesVertically(inputFileList: List<String>?, outputFile: String?, width: Int, layoutBorder: Boolean): String {
        var outputUri = ""
        if (inputFileList != null && inputFileList.size > 1 && !TextUtils.isEmpty(outputFile)) {
            val config = PageLayoutUtils.defaultConfig()

            var canvasBitmap: Bitmap? = null
            try {
                val imageMeasures = Array(inputFileList.size) { ImageMeasure() }
                // 遍历所有输入文件，计算总高度
                var targetWidth = if (width > 0) width else 0
                var totalOutHeight = 0
                for (i in inputFileList.indices) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(inputFileList[i], options)
                    // With no positive width given, the first file's width becomes the shared
                    // width.
                    if (targetWidth <= 0) {
                        targetWidth = options.outWidth
                    }
                    val imageMeasure = imageMeasures[i]
                    imageMeasure.originWidth = options.outWidth
                    imageMeasure.originHeight = options.outHeight
                    imageMeasure.targetWidth = targetWidth
                    // Height keeps the aspect ratio: an 800x1200 file at targetWidth 400 gives
                    // 1200 * 400 / 800 = 600.
                    imageMeasure.targetHeight = imageMeasure.originHeight * imageMeasure.targetWidth / imageMeasure.originWidth

                    totalOutHeight += imageMeasure.targetHeight
                }

                // 创建结果Bitmap对象，用于写入合并后的图像
                if (targetWidth <= 0) {
                    // Only the width is checked here. A zero total height makes
                    // Bitmap.createBitmap throw IllegalArgumentException, which the catch turns
                    // into an empty string.
                    return ""
                }
                // With layoutBorder, each input adds spacing + 2 * padding rows; three inputs with
                // spacing 10 and padding 5 add 3 * 20 = 60 rows.
                canvasBitmap = Bitmap.createBitmap(targetWidth, if (layoutBorder) totalOutHeight + (inputFileList.size * (config.spacing + config.padding * 2)) else totalOutHeight, Bitmap.Config.ARGB_8888)
                if (canvasBitmap == null) {
                    return ""
                }
                val canvas = Canvas(canvasBitmap)

                // 清除画布
                canvas.drawColor(Color.WHITE)
                // 写入每个输入文件的内容到结果Bitmap对象中
                var y = 0
                for (i in inputFileList.indices) {
                    val options = BitmapFactory.Options()
                    val imageMeasure = imageMeasures[i]
                    options.inSampleSize = if (imageMeasure.originWidth > imageMeasure.targetWidth) {
                        java.lang.Math.round(imageMeasure.originWidth.toFloat() / imageMeasure.targetWidth)
                    } else {
                        1
                    }
                    val srcBitmap = BitmapFactory.decodeFile(inputFileList[i], options)
                    // As in the horizontal version, a file that fails to decode is skipped without
                    // advancing y, leaving white rows at the bottom.
                    if (srcBitmap != null) {
                        val srcWidth = srcBitmap.width
                        val srcHeight = srcBitmap.height

                        // 按照目标宽高渲染输入图片内容到结果Bitmap对象中
                        val srcRect = Rect(0, 0, srcWidth, srcHeight)
                        val dstRect = Rect(0, y, imageMeasure.targetWidth, y + imageMeasure.targetHeight)
                        canvas.drawBitmap(srcBitmap, srcRect, dstRect, null)

                        if (layoutBorder) {
                            val paddedHeight = config.spacing + config.padding * 2
                            // drawLayout receives the image rectangle and a copy extended down by
                            // the band, and copying leaves dstRect unchanged. The band sits below
                            // the image, so y advances by both.
                            PageLayoutUtils.drawLayout(canvas, dstRect, Rect(dstRect).apply { bottom += paddedHeight }, false, null, null, false, 120)
                            // 更新高度计数器
                            y += paddedHeight
                        }

                        // 更新高度计数器
                        y += imageMeasure.targetHeight

                        // 请确保释放源Bitmap对象，避免内存泄漏
                        srcBitmap.recycle()
                    }
                }

                // 将结果Bitmap对象压缩为JPEG格式并保存，返回其Uri
                val outStream = ByteArrayOutputStream()
                canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                val byteArray = outStream.toByteArray()
                val inputStream = ByteArrayInputStream(byteArray)

                outputUri = MediaSaver.saveImage(inputStream, AppState.getAppContext(), MediaFiles.getFileNameWithoutExtension(outputFile!!) + "." + MediaFiles.getFileExtension(
                    outputFile
                ), "360Scanner")?.toString() ?: ""

                inputStream.close()
            } catch (e: Exception) {
                outputUri = ""
            } finally {
                canvasBitmap?.recycle()
            }
        }
        return outputUri
    }


    /**
     * Holds one file's original bounds and the scaled size from the first pass, so the drawing
     * pass reuses them without reading bounds again.
     */
    private class ImageMeasure {
        var originWidth = 0
        var originHeight = 0
        var targetWidth = 0
        var targetHeight = 0
    }
}
