/*
 * Caps a list's measured width at the popup-menu width dimension and passes the height spec
 * through unchanged.
 */
package com.qihoo.browser.scanner.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import com.qihoo.browser.scanner.R

/** A list no wider than a popup menu (custom_pop_menu_width). */
class LimitWidthListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    private val maxWidth = resources.getDimensionPixelSize(R.dimen.custom_pop_menu_width)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A zero size, as an unspecified spec often gives, or one above the cap both become
        // maxWidth. With a cap of 200, an offer of 150 stays 150. AT_MOST still lets the list come
        // out narrower.
        val limited = if (width in 1..maxWidth) width else maxWidth
        super.onMeasure(MeasureSpec.makeMeasureSpec(limited, MeasureSpec.AT_MOST), heightMeasureSpec)
    }
}
