/*
 * Compound header that shows stored portrait images of one type in a horizontal row and opens
 * MyImageActivity for that type when tapped. Construction inflates the layout, reads up to four
 * items from PortraitDataHelper, and pads the list with empty strings to four. It then wires the
 * adapter, a layout manager, the spacing decoration and click listeners on the layout, the list
 * and each item.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import com.qihoo.browser.scanner.portrait.MyImageActivity
import kotlinx.android.synthetic.main.item_ai_portrait_header.view.*

class PortraitHeaderView(context: Context, var type : String) : RelativeLayout(context) {

    lateinit var headerAdapter : PortraitHeaderAdapter

    lateinit var dataHelper : PortraitDataHelper

    private lateinit var data : ArrayList<String>

    init {
        init(context)
    }

    private fun init(context: Context){
        View.inflate(context, R.layout.item_ai_portrait_header,this)
        dataHelper = PortraitDataHelper()
        // With no stored items, setup stops after inflation, so headerAdapter and data stay
        // uninitialized and reading them throws.
        if(dataHelper.getItems(type, 4).isEmpty()) return
        data = dataHelper.getItems(type, 4) as ArrayList<String>
        // Example: two stored items give placeholder 4 - 2 = 2, so two empty strings fill the row
        // to four.
        val placeholder = 4 - dataHelper.getItems(type, 4).size
        for (i in 0 until placeholder) {
            data.add("")
        }
        headerAdapter = PortraitHeaderAdapter(R.layout.item_ai_portrait_header_layout, data)

        val manager: LinearLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                // After padding, the list holds at least four entries, so it can scroll only if
                // the helper returned more than four.
                return data.size > 4
            }
        }

        item_ai_portrait_rv.layoutManager = manager
        headerAdapter.bindToRecyclerView(item_ai_portrait_rv)
        item_ai_portrait_rv.addItemDecoration(ItemSpacingDecoration())
        item_ai_portrait_layout.setOnClickListener {
            MyImageActivity.start(context as BaseActivity, type)
        }
        item_ai_portrait_rv.setOnClickListener {
            MyImageActivity.start(context as BaseActivity, type)
        }
        headerAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, position ->
            MyImageActivity.start(context as BaseActivity,type)
        }
    }
}
