package com.qihoo.browser.scanner.matting

import com.qihoo.browser.scanner.activity.BaseActivity

/** The matting page; its modes pick the sample picture (MattingSampleUrls). */
class ImageMattingActivity : BaseActivity() {
    enum class Mode { AUTO, RED_SEAL, CHANGE_BACKGROUND }
}
