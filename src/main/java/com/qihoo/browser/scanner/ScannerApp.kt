package com.qihoo.browser.scanner

import android.app.Application
import com.qihoo.browser.scanner.sdk.account.HostLogin
import unnamed.AccountManager2
import unnamed.AppState
import unnamed.BylawSdkPlugin
import unnamed.MainApiHelper
import unnamed.PickGlobal

/**
 * The plug-in's application: hands itself to the global state and to the file picker's globals,
 * which the code reads the app context from, starts the device-id service look-up and the host's
 * main API, and takes the host's sign-in.
 */
class ScannerApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppState.setAppContext(this)
        PickGlobal.appContext = this
        BylawSdkPlugin.init(this, classLoader, "scanner")
        MainApiHelper.init(classLoader)
        AccountManager2.accountApi.setILogin(HostLogin())
    }
}
