/*
 * Shows the first image of a list of paths passed in the launch intent, under a passed title, with
 * buttons to go back, send the image or open it elsewhere. Files larger than 10 MiB are decoded
 * through BitmapUtil at a target width; smaller ones go to Glide. Showing the page and each click
 * are reported to EventTracker, keyed by the title.
 */
package com.qihoo.browser.scanner.ai

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import unnamed.BitmapSaver
import unnamed.ScreenUtil
import unnamed.BitmapUtil
import unnamed.EventTracker
import unnamed.MediaFiles

/**
 * description: 拍照/加工后的图片结果页面.
 */
class AiImageResultActivity : BaseActivity(), View.OnClickListener {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes; files above this skip Glide.
     */
    private val maxFileSize = 1024 * 1024 * 10
    private var cachedBitmap: Bitmap? = null


    companion object {
        @JvmField
        var IMAGE_PATH_KEY = "AI_IMAGE_RESULT_IMAGE_PATH"
        @JvmField
        var TITLE_KEY = "AI_IMAGE_RESULT_TITLE"
        /**
         * An empty list returns without launching, because onCreate reads the first path.
         */
        fun start(activity: Activity, paths: ArrayList<String>, title: String) {
            if (paths.size == 0) {
                return
            }
            val i = Intent(activity, AiImageResultActivity::class.java)

            i.putExtra(IMAGE_PATH_KEY, paths)
            i.putExtra(TITLE_KEY, title)
            activity.startActivity(i)
        }
    }

    /**
     * 5 * 1024 = 5,120, passed as the third argument of compressImageToWidth.
     */
    private val thumbnailBytes = 5 * 1024

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ai_image_result)

        getViewById(R.id.activity_ai_image_result_btn_send)!!.setOnClickListener(this)
        getViewById(R.id.activity_ai_image_result_btn_check)!!.setOnClickListener(this)
        getViewById(R.id.activity_ai_image_result_title_back)!!.setOnClickListener(this)

        @Suppress("UNCHECKED_CAST") // 字段生成的时候就是这个类型没得跑
        imagePaths = intent.getStringArrayListExtra(IMAGE_PATH_KEY) as ArrayList<String>
        // String concatenation turns the nullable extra into a non-null String for the title
        // field.
        title = intent.getStringExtra(TITLE_KEY) + ""

        val titleView = getViewById(R.id.activity_ai_image_result_title_tv)!! as TextView
        titleView.text = title

        val path = imagePaths.first()
        if (MediaFiles.getFileSize(imagePaths.first()) > maxFileSize) {
            if (cachedBitmap != null) {
                (getViewById(R.id.activity_ai_image_result_image) as ImageView).setImageBitmap(cachedBitmap)
            } else {
                // In onCreate the ImageView has not been measured yet, so its width is usually 0
                // and takeIf falls back to the screen width; for example, a 1080-pixel-wide screen
                // gives a target width of 1080.
                cachedBitmap = BitmapUtil.compressImageToWidth(
                    path,
                    (getViewById(R.id.activity_ai_image_result_image) as ImageView).width
                        .takeIf { it > 0 } ?: ScreenUtil.getScreenWidth(this),
                    thumbnailBytes
                )
                (getViewById(R.id.activity_ai_image_result_image) as ImageView).setImageBitmap(cachedBitmap)
            }
        } else {
            Glide.with(this).load(path).into(getViewById(R.id.activity_ai_image_result_image) as ImageView)
        }
        EventTracker.trackEvent("img_proc_finish_page_show", hashMapOf(Pair("function", title)))
    }

    /**
     * These initialisers run when the object is constructed, so both fields exist before onCreate
     * assigns them.
     */
    private var imagePaths = ArrayList<String>()
    private var title = ""

    override fun onClick(view: View) {
        // One map per click; the back button adds no btn entry but is still reported.
        val event = hashMapOf(Pair("function", title))
        when (view.id) {
            R.id.activity_ai_image_result_title_back -> finish()
            R.id.activity_ai_image_result_btn_send -> {
                event.put("btn", "send")
                BitmapSaver.sendImage(this, imagePaths.first())
            }
            R.id.activity_ai_image_result_btn_check -> {
                event.put("btn", "open")
                // When openImage returns false, the user sees a toast instead.
                if (!BitmapSaver.openImage(this, imagePaths.first())) {
                    Toast.makeText(this, "打开图片失败", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
        EventTracker.trackEvent("img_proc_finish_page_click", event)
    }

    fun getViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
