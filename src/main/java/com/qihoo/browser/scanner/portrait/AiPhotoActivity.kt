package com.qihoo.browser.scanner.portrait

import com.qihoo.browser.scanner.activity.BaseActivity

/**
 * The AI photo pages; its list types tell template lists and photo (写真) lists apart.
 */
class AiPhotoActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun templateType() = "template"

        @JvmStatic
        fun photoType() = "photo"
    }
}
