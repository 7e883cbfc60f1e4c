package com.qihoo.browser.scanner

import android.app.Application
import unnamed.AppState

/**
 * The plug-in's application: hands itself to the global state that the code reads the app
 * context from.
 */
class ScannerApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppState.setAppContext(this)
    }
}
