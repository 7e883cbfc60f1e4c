/*
 * Shows the image-compression entry screen: a looping Lottie animation fetched from a URL, a back
 * button and a pick button. Both buttons log img_compress_index_clk with a btn label before
 * acting. The pick button opens the shared picker with the on-screen title. The first returned
 * item's string form is passed as picture_path to ImageCompressionResultActivity. start lets any
 * Context open the screen.
 */
package com.qihoo.browser.scanner.compression

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_image_compression_guide.*
import unnamed.EventTracker
import unnamed.PickActivityLauncher

class ImageCompressionGuideActivity : BaseActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ImageCompressionGuideActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as an Application or Service.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_compression_guide)
        btn_pick.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        EventTracker.trackEvent("img_compress_index_show", null)
        // Lottie 2.x's setAnimationFromUrl throws when the animation cannot be fetched, so the
        // composition is loaded here and a failed load leaves the guide without its animation.
        LottieCompositionFactory.fromUrl(this, "https://cdn.example/static/b84ef1b7d6a0d9e0.json")
            .addListener { lottie_guide.setComposition(it); lottie_guide.playAnimation() }
            .addFailureListener { it.printStackTrace() }
        // These are set at once on the view, so they are already in place when the async listener
        // later plays the fetched composition, restarting it on each loop.
        lottie_guide.repeatCount =
            LottieDrawable.INFINITE
        lottie_guide.repeatMode =
            LottieDrawable.RESTART
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                val params = HashMap<String, String>()
                params["btn"] = "返回"
                EventTracker.trackEvent("img_compress_index_clk", params)
                finish()
            }
            R.id.btn_pick -> {
                val params = HashMap<String, String>()
                params["btn"] = "开始压缩"
                EventTracker.trackEvent("img_compress_index_clk", params)

                // The title shown on this screen is reused as the picker's title.
                val title = tv_title.text.toString()
                PickActivityLauncher.startPick(
                    this, 1, 2,
                    title,
                    "AI抠图, 更换背景",
                    "", "main",
                    "", false,
                    false
                ) {
                    // An empty result opens nothing; only the first picked item is used, taken
                    // through its toString().
                    if (it.isNotEmpty()) {
                        val path = it[0].toString()
                        val intent = Intent(this, ImageCompressionResultActivity::class.java).apply {
                            if (this@ImageCompressionGuideActivity !is Activity) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            putExtra("picture_path", path)
                        }
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Back closes the screen directly and, unlike iv_back, logs no click event.
     */
    override fun onBackPressed() {
        finish()
    }
}
