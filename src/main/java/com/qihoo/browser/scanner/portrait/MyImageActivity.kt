/*
 * Lists the stored pictures of one portrait type in a four-column grid. start passes the type as
 * an intent extra. onCreate loads the items for it through PortraitDataHelper and binds them to
 * the list with a PortraitHeaderAdapter.
 */
package com.qihoo.browser.scanner.portrait

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity

import unnamed.PortraitDataHelper
import unnamed.PortraitHeaderAdapter

/** My images: all stored pictures of one portrait type, four a row, the latest job's first. */
class MyImageActivity : BaseActivity() {
    companion object {
        fun start(activity: BaseActivity, type: String) {
            activity.startActivity(Intent(activity, MyImageActivity::class.java).putExtra("type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_image)
        val list = findViewById<RecyclerView>(R.id.my_image_rv)
        list.layoutManager = GridLayoutManager(this, 4)
        // A missing type extra is passed on as an empty string rather than ending the page.
        val images = PortraitDataHelper().getItems(intent.getStringExtra("type") ?: "", Int.MAX_VALUE)
        PortraitHeaderAdapter(R.layout.item_ai_portrait_header_layout, images).bindToRecyclerView(list)
    }
}
