package com.qihoo.browser.scanner.activity

/**
 * Entry for links into the plug-in; a link whose host names one of its pages opens that page
 * directly, any other comes through the home icon.
 */
class RouterActivity : BaseActivity() {
    companion object {
        /** Hosts of the pages a link opens directly. */
        private val pageHosts = setOf("ai_picture")

        @JvmStatic
        fun isDirect(host: String): Boolean = host in pageHosts
    }
}
