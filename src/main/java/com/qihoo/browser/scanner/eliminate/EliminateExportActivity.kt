/*
 * Shows the result of smart elimination and lets the user share or open it. The file named by the
 * path extra is copied to the gallery on an IO coroutine, under a random smart_eliminate_*.jpg
 * name in the ImageToolbox album. Only when that save yields a Uri does the screen switch to the
 * main thread, load the original path into exportImage and enable the share and open buttons.
 * Those buttons hand the saved Uri to other apps. The page-show event is logged whether or not the
 * path extra exists. openImage and shareImage work from any Context and return false instead of
 * throwing.
 */
package com.qihoo.browser.scanner.eliminate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_eliminate_export.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.EventTracker
import unnamed.ImageSaveUtils
import unnamed.ScannerConfig
import java.io.File

class EliminateExportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eliminate_export)
        // Without a path extra, nothing is saved or shown, and even the title back button keeps no
        // listener.
        intent.getStringExtra("path")?.let { path ->
            val filePath = this.cacheDir.path
            val fileDir = File(filePath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }

            ivTitleBack.setOnClickListener {
                onBackPressed()
            }

            // Save to the gallery in the background, then show the image and wire up the buttons
            GlobalScope.launch(Dispatchers.IO) {
                val name = "smart_eliminate_" + ScannerConfig.generateUuid() + ".jpg"
                val uri = this@EliminateExportActivity.let {
                    ImageSaveUtils.saveToAlbum(File(path), it, name, "ImageToolbox")
                }

                // A null Uri means the save failed, so the preview stays empty and neither bottom
                // button responds.
                uri?.also { savedUri ->
                    GlobalScope.launch(Dispatchers.Main) {
                        // The preview reads the source file path, while share and open use the
                        // saved gallery Uri.
                        Glide.with(this@EliminateExportActivity).load(path).into(exportImage)
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        ivBottomShare.setOnClickListener {
                            val postData = HashMap<String, String>()
                            postData["btn"] = "send"
                            EventTracker.trackEvent("img_proc_finish_page_click", postData)

                            shareImage(this@EliminateExportActivity, savedUri)
                        }
                        ivBottomView.setOnClickListener {
                            val postData = HashMap<String, String>()
                            postData["btn"] = "open"
                            EventTracker.trackEvent("img_proc_finish_page_click", postData)
                            openImage(this@EliminateExportActivity, savedUri)
                        }

                    }
                }

            }
        }
        val postData = HashMap<String, String>()
        postData["function"] = "智能消除"
        EventTracker.trackEvent("img_proc_finish_page_show", postData)

    }

    companion object {

        @JvmStatic
        fun openImage(context: Context, uri: Uri): Boolean {
            return try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "image/jpg")
                // The receiving app gets temporary read access to the content Uri through this
                // flag.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        @JvmStatic
        fun shareImage(context: Context, uri: Uri): Boolean {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("image/jpg")
                intent.setDataAndType(uri, "image/jpg")
                // The Uri goes both as intent data and as EXTRA_STREAM, which is where ACTION_SEND
                // receivers read the attached file.
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // The chooser lets the user pick the target app; any exception from starting it is
                // printed and reported as false.
                context.startActivity(Intent.createChooser(intent, "分享"))
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }
    }

}
