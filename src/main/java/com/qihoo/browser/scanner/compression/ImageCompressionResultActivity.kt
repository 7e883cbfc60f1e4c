package com.qihoo.browser.scanner.compression

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import unnamed.FileSizeUtil
import unnamed.MediaFiles
import java.io.File

/**
 * Compresses the picture it is started with (extra picture_path, a path or content uri) to a JPEG
 * within 1080 x 1920 and 200 KB, and shows it with the sizes before and after.
 */
class ImageCompressionResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_compression_result)
        val path = intent.getStringExtra("picture_path") ?: return finish()
        val target = File(cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
        val sizes = findViewById<TextView>(R.id.compression_result_sizes)
        if (MediaFiles.compressImage(path, target.path, 1080, 1920, 200 * 1024L)) {
            findViewById<ImageView>(R.id.compression_result_image).setImageBitmap(BitmapFactory.decodeFile(target.path))
            sizes.text = getString(R.string.compression_result_sizes,
                FileSizeUtil.formatFileSize(this, MediaFiles.getFileSize(path)), FileSizeUtil.formatFileSize(this, target.length()))
        } else {
            sizes.setText(R.string.compression_failed)
        }
    }
}
