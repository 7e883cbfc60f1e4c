package com.qihoo.browser.scanner.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import com.qihoo.browser.scanner.R
import unnamed.AppState

/**
 * The base of every screen: records itself as the current activity and, unless a screen draws
 * its own bar, colours the status bar with [getStatusBarColor].
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppState.setActivityContext(this)
        if (useDefaultStatusBar()) {
            window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        }
    }

    open fun useDefaultStatusBar(): Boolean = true

    /** A colour resource id. */
    open fun getStatusBarColor(): Int = R.color.status_bar
}
