package com.qihoo.browser.scanner.ai

import com.qihoo.browser.scanner.activity.BaseActivity

/**
 * The scan result page that ScanResultHelper enhances a page for. It is started with the page's
 * paper type in [EXTRA_PAPER_TYPE]; without one it is -1 and nothing is enhanced.
 */
class ScanResultActivity : BaseActivity() {

    fun getPaperType(path: String): Int = intent.getIntExtra(EXTRA_PAPER_TYPE, -1)

    companion object {
        const val EXTRA_PAPER_TYPE = "paper_type"
    }
}
