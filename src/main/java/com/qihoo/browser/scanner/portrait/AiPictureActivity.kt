/*
 * Hosts AiPictureFragment in R.id.container and records an "img_proc_home_page_show" event tagged
 * with the page's source. The Launcher companion works out that source label from a host string
 * and passes it as the "open_from" extra.
 */
package com.qihoo.browser.scanner.portrait

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import com.qihoo.browser.scanner.activity.RouterActivity

import unnamed.AiPictureFragment
import unnamed.EventTracker
import unnamed.StatParams

class AiPictureActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_picture)
        supportFragmentManager.beginTransaction().replace(R.id.container, AiPictureFragment()).commit()
        // Without the extra, the source falls back to the home-icon label.
        var openFrom = intent.getStringExtra("open_from") ?: "首页图标"
        StatParams.getParams().run {
            // clear() empties the map returned by getParams, so earlier entries are not sent with
            // this event.
            clear()
            put("open_from", openFrom)
            EventTracker.trackEvent("img_proc_home_page_show", this)
        }
    }

    companion object Launcher {
        fun start(context: Context, host: String?) {
            val intent = Intent(context, AiPictureActivity::class.java)
            // A null or empty host gives the home-icon label; otherwise RouterActivity.isDirect
            // chooses between the direct label and the home-icon label. The isEmpty check passing
            // means host is non-null, which the !! relies on.
            val openFrom = if (!TextUtils.isEmpty(host)) {
                if (RouterActivity.isDirect(host!!)) "页面直达" else "首页图标"
            } else "首页图标"
            intent.putExtra("open_from", openFrom)
            context.startActivity(intent)
        }
    }
}
