/*
 * Lets the user pick one image, limits its size and then shows it on a crop screen. On that screen
 * a fixed window of 1:1 or 3:4 (width to height) sits between a top and a bottom mask over an
 * image that can be moved and scaled. selectImage runs the picker and starts the activity with the
 * image path, the rate and the tracking values as intent extras. onCreate reads these extras and
 * launches adjustMaskLayout on mainScope; that method sizes the masks, loads the image on its
 * first pass and refits it when a rate button changes rate. Confirming calls cropAndCheck, which
 * maps the window back to image pixels, cuts and saves that region on ioScope, opens
 * AiImageCheckActivity and finishes this screen.
 */
package com.qihoo.browser.scanner.portrait

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import com.qihoo.browser.scanner.portrait.ui.AICropView
import com.qihoo.browser.scanner.portrait.ui.AIScaleView
import com.qihoo360.replugin.utils.OverrideTransUtil

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.BitmapEncoder
import unnamed.ClickScaleAnimator
import unnamed.CoroutineImageUtils
import unnamed.DebugLog
import unnamed.EventTracker
import unnamed.PickActivityLauncher
import unnamed.PortraitTypeLabel

class AiPortraitCropActivity : BaseActivity() {
    companion object {
        /**
         * Only selectImage calls this in the code here, so the path it gets has already passed the
         * size checks; the extra keys set here are the ones onCreate and adjustMaskLayout read
         * back.
         */
        private fun startCrop(activity: Activity, path: String, rate: Float, type: String, templateId: String, templateType: String) {
            val intent = Intent(activity, AiPortraitCropActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("rate", rate)
            intent.putExtra("type", type)
            intent.putExtra("template", templateId)
            intent.putExtra("templateType", templateType)
            activity.startActivity(intent)
        }

        /**
         * Asks the picker for a single image and does all of its work in the result callback,
         * where an empty result does nothing. Each failed step (no file, an image that won't
         * decode, a failed scale or encode) returns from the callback silently, so only the
         * too-small case tells the user anything.
         */
        fun selectImage(activity: Activity, rate: Float, type: String, templateId: String, templateType: String) {
            PickActivityLauncher.startPick(
                context = activity,
                max = 1,
                type = 2,
                title = "选择图片"
            ) { files ->
                if (files.isNotEmpty()) {
                    DebugLog.debug("ptt 选择图片 $files")
                    PortraitTypeLabel.getTypeLabel(type).let {
                        EventTracker.trackEvent("ai_select_imgs_clk", HashMap<String, String>().apply {
                            put("function", it)
                            put("template_id", templateId)
                            put("template_type", templateType)
                        })
                    }
                    // Only the first returned item is used.
                    val realFile = CoroutineImageUtils.uriToFile(files.first())

                    var filePath = realFile?.path ?: return@startPick
                    var bitmap = BitmapEncoder.decodeFile(filePath) ?: return@startPick
                    // An image with either side under 50px is refused with a toast, so a 40×800
                    // image is rejected.
                    if (bitmap.width < 50 || bitmap.height < 50) {
                        Toast.makeText(activity, "图片太小，请重新选择", Toast.LENGTH_SHORT).show()
                        return@startPick
                    }

                    // images larger than 2000px on a side are scaled down and re-encoded first
                    if (bitmap.width > 2000 || bitmap.height > 2000) {
                        // Scales so the longest side becomes 2000 and the aspect ratio holds: a
                        // 4000×3000 image gives a ratio of 0.5 and a 2000×1500 result.
                        val lgSide = max(bitmap.width, bitmap.height)
                        val ratio = 2000f / lgSide
                        val newBmp = BitmapEncoder.scale(
                            bitmap,
                            (bitmap.width * ratio).toInt(),
                            (bitmap.height * ratio).toInt()
                        ) ?: return@startPick
                        // The scaled copy is saved through BitmapEncoder.encode, and the returned
                        // path replaces filePath, so the crop screen loads the reduced file; both
                        // bitmaps are recycled only after the encode succeeds.
                        val path = BitmapEncoder.encode(newBmp, 100) ?: return@startPick
                        bitmap.recycle()
                        newBmp.recycle()

                        filePath = path
                    }

                    startCrop(activity, filePath, rate, type, templateId, templateType)
                }
            }
        }
    }


    /**
     * Crop height divided by crop width: 1f for the square window and 4f / 3f for the 3:4 one.
     * adjustMaskLayout, cropAndCheck and the tracked size label all branch on an exact compare
     * with 1f.
     */
    private var rate = 1f
    /**
     * These defaults stay only when onCreate finds the matching extra absent.
     */
    private var imageType = "type"
    private var templateId = "template"
    private var templateType = ""

    /**
     * Both scopes belong to this activity and are cancelled in onDestroy; mainScope carries the
     * layout polling and image load, and ioScope carries the crop and save.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)


    override fun onDestroy() {
        super.onDestroy()
        // Layout polling, image loading and cropping stop with the page.
        mainScope.cancel()
        ioScope.cancel()
        try {
            // Recycles the crop view's bitmap if it has one; any exception here is swallowed, so
            // onDestroy still returns normally.
            val bitmap = findViewById<AICropView>(R.id.aiCropView).bitmap ?: return
            bitmap.recycle()
        } catch (e: Exception) {

        }

    }

    /**
     * Back finishes the activity directly instead of calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun getStatusBarColor(): Int {
        return R.color.color_141414
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_image_crop)

        imageType = intent.getStringExtra("type") ?: "type"
        templateId = intent.getStringExtra("template") ?: "template"
        templateType = intent.getStringExtra("templateType") ?: ""
        EventTracker.trackEvent("ai_cut_imgs_show", HashMap<String, String>().apply {
            put("function", PortraitTypeLabel.getTypeLabel(imageType))
            put("template_id", templateId)
            put("template_type", templateType)
        })
        // finish only marks the activity to close, so the tracking call after onBackPressed still
        // runs.
        findViewById<ImageView>(R.id.ivTitleBack).setOnClickListener {
            ClickScaleAnimator.playScaleAnimation(it)
            onBackPressed()
            EventTracker.trackEvent("ai_cut_imgs_clk", HashMap<String, String>().apply {
                put("function", PortraitTypeLabel.getTypeLabel(imageType))
                put("template_id", templateId)
                put("template_type", templateType)
                put("btn", "返回")
                // For head, size is 1:1 when rate is exactly 1f and 3:4 otherwise; photo and every
                // other type get fixed labels whatever the rate is.
                put(
                    "size", when (imageType) {
                        "head" -> if (rate == 1f) "1:1" else "3:4"
                        "photo" -> "写真"
                        else -> "职场照"
                    }
                )
            })
        }

        // This runs inside a coroutine because adjustMaskLayout suspends while it waits for
        // layout, and the rate buttons are wired only after that first pass returns.
        mainScope.launch {
            rate = intent.getFloatExtra("rate", 1f)
            adjustMaskLayout()

            findViewById<ImageView>(R.id.ivRateButton11).setOnClickListener {
                ClickScaleAnimator.playScaleAnimation(it)
                // Each button sets rate before launching a new pass, which reads it; once the
                // first pass has loaded the image, these passes refit it instead of loading it
                // again.
                rate = 1f
                mainScope.launch {
                    adjustMaskLayout()
                }
            }

            findViewById<ImageView>(R.id.ivRateButton34).setOnClickListener {
                ClickScaleAnimator.playScaleAnimation(it)
                rate = 4f / 3f

                mainScope.launch {
                    adjustMaskLayout()
                }
            }

        }
    }

    /**
     * Set on the first pass that reaches the y > 0 branch, before the path is read, so later
     * passes never load the image again, even if the path extra was missing.
     */
    private var hasLoadedImage = false

    private suspend fun adjustMaskLayout() {
        // The icons switch on the exact compare with 1f, so any other rate shows the 3:4 set.
        if (rate == 1f) {
            findViewById<ImageView>(R.id.ivRateButton11).setImageResource(R.drawable.ai_portrait_11_focus)
            findViewById<ImageView>(R.id.ivRateButton34).setImageResource(R.drawable.ai_portrait_34_unfocus)
            findViewById<ImageView>(R.id.ivCenterGrid).setImageResource(R.drawable.ai_portrait_11_center_grid)
        } else {
            findViewById<ImageView>(R.id.ivRateButton11).setImageResource(R.drawable.ai_portrait_11_unfocus)
            findViewById<ImageView>(R.id.ivRateButton34).setImageResource(R.drawable.ai_portrait_34_focus)
            findViewById<ImageView>(R.id.ivCenterGrid).setImageResource(R.drawable.ai_portrait_34_center_grid)
        }

        // wait until the crop view has been laid out
        delay(50)
        // Polls every 50ms until the crop view has a width above zero, because the mask sizes come
        // from its measured size; cancelling mainScope ends the loop.
        while (findViewById<AICropView>(R.id.aiCropView).width <= 0) {
            delay(50)
        }
        // y is the height of each mask, half of what is left after a window of width × rate: a
        // 1000×1600 view gives 300 at rate 1 and (1600 − 1333.3) / 2 = 133 at 4/3.
        val y = ((findViewById<AICropView>(R.id.aiCropView).height - findViewById<AICropView>(R.id.aiCropView).width * rate) / 2).toInt()
        // When the view is no taller than the window, y is zero or less and the pass does nothing,
        // including the first image load.
        if (y > 0) {
            findViewById<View>(R.id.vMaskTop).layoutParams?.let {
                it.height = y
                findViewById<View>(R.id.vMaskTop).layoutParams = it
            }

            findViewById<View>(R.id.vMaskBottom).layoutParams?.let {
                it.height = y
                findViewById<View>(R.id.vMaskBottom).layoutParams = it
            }

            findViewById<AIScaleView>(R.id.scaleImageView).apply {
                setMaskHeight(y)

                if (hasLoadedImage) {
                    // scale1 fits the image to the view width, and scale2 fits it to the window
                    // height (the view height minus two paddings).
                    val scale1 = viewWidth / imageWidth
                    val scale2 = (viewHeight - verticalPadding * 2) / imageHeight
                    // The larger of the two scales is used, so the image covers both the full
                    // width and the crop height, and the other axis is centred. For example, a
                    // 2000×1000 image in a 1000-wide view with a 1000px crop height gives 0.5
                    // against 1.0, so 1.0 is used with an x offset of (1000 − 2000) / 2 = −500.
                    // A picture fitted to the crop height is centred too, so it sits between the masks.
                    if (scale1 > scale2) {
                        originalScale = scale1
                        setScale(scale1)
                        // The y offset centres the image in the full view, which is also the
                        // window's centre because both masks are equal.
                        setTranslation(0f, (viewHeight - imageHeight * scale1) / 2f)
                    } else {
                        originalScale = scale2
                        setScale(scale2)
                        setTranslation((viewWidth - imageWidth * scale2) / 2f, (viewHeight - imageHeight * scale2) / 2f)
                    }
                    DebugLog.debug("set orig scale to $originalScale $scale1 $scale2")
                } else {
                    hasLoadedImage = true
                    // Without a path extra the pass ends here with hasLoadedImage already true, so
                    // no image is shown and the confirm button stays unwired.
                    val path = intent.getStringExtra("path") ?: return
                    // The confirm button is wired only after the loadImage call returns, so a crop
                    // cannot start before the image was requested.
                    mainScope.launch {
                        this@AiPortraitCropActivity.findViewById<AICropView>(R.id.aiCropView).loadImage(path)
                        this@AiPortraitCropActivity.findViewById<TextView>(R.id.tvButtonConfirm).setOnClickListener { btn ->
                            ClickScaleAnimator.playScaleAnimation(btn)
                            // Crops from the original path in the intent, so the computed rect is
                            // read against that file's pixels.
                            cropAndCheck(this@AiPortraitCropActivity, path)
                            EventTracker.trackEvent("ai_cut_imgs_clk", HashMap<String, String>().apply {
                                put("function", PortraitTypeLabel.getTypeLabel(imageType))
                                put("template_id", templateId)
                                put("template_type", templateType)
                                put("btn", "确认")
                                put(
                                    "size", when (imageType) {
                                        "head" -> if (rate == 1f) "1:1" else "3:4"
                                        "photo" -> "写真"
                                        else -> "职场照"
                                    }
                                )
                            })
                        }
                    }

                }

            }

        }
    }


    /**
     * Maps the window back to image pixels with the scale view's current transform: screenX =
     * imageX × scale + translateX, so imageX = (screenX − translateX) / scale.
     */
    private fun cropAndCheck(activity: AiPortraitCropActivity, path: String) {
        val aiScaleView = activity.findViewById<AIScaleView>(R.id.scaleImageView)
        val cropRate = activity.rate

        // For example, verticalPadding 300, translateY −100 and scale 2 give top = (300 + 100) / 2
        // + 1 = 201, and translateX −500 at scale 1 gives left 501. The +1 here and the −2 on the
        // sizes move each edge one pixel inward.
        val top = (((aiScaleView.verticalPadding) - aiScaleView.translateY) / aiScaleView.scale).toInt() + 1
        val left = ((0f - aiScaleView.translateX) / aiScaleView.scale).toInt() + 1
        // A window 1000px wide and 1000px high at scale 2 gives 500 − 2 = 498 for each side.
        var w = (aiScaleView.viewWidth / aiScaleView.scale).toInt() - 2
        var h = (((aiScaleView.viewHeight - (aiScaleView.verticalPadding * 2)) / aiScaleView.scale).toInt()) - 2

        DebugLog.debug("ptt get rect of image: top:$top left:$left, w:$w x h:$h")

        // At rate 1 both sides become the smaller one, because w is already the minimum when h is
        // set: 998 × 1331 becomes 998 × 998. At 4/3 the measured window is used as it is.
        if (cropRate == 1f) {
            w = min(w, h)
            h = min(w, h)
        }
        val rect = Rect(
            left, top, left + w, top + h
        )

        // The source is decoded again here; Bitmap.createBitmap throws if the rect reaches outside
        // that bitmap.
        ioScope.launch {
            CoroutineImageUtils.loadBitmapAsync(path) {
                val bitmap = Bitmap.createBitmap(it, rect.left, rect.top, rect.width(), rect.height())
                DebugLog.debug("ptt ready to start check")
                // The cut is saved through BitmapEncoder.encode, and its returned path is what the
                // check screen gets; if the encode fails, the crop ends silently and this screen
                // stays open.
                val path = BitmapEncoder.encode(bitmap, 100) ?: return@loadBitmapAsync
                DebugLog.debug("ptt ready to start check inner")

                val context = activity.findViewById<ImageView>(R.id.ivAiCropDebug).context as Activity
                val type = activity.imageType
                val templateId = activity.templateId
                val rate = activity.rate
                val templateType = activity.templateType
                // The check screen gets the saved path along with type, template and template type
                // as they are read from the activity at this moment.
                context.startActivity(
                    Intent(context, AiImageCheckActivity::class.java).let { intent ->
                        intent.putExtra("path", path)
                        intent.putExtra("type", type)
                        intent.putExtra("template", templateId)
                        intent.putExtra("template_type", templateType)
                        intent
                    }
                )
                // Runs on mainScope, with 0, 0 as the transition arguments, and then closes this
                // screen.
                mainScope.launch {
                    OverrideTransUtil.overridePendingTransition(activity, 0, 0)
                    activity.finish()
                }
            }

        }
    }

}
