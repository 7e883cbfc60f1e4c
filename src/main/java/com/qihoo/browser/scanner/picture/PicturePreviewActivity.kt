/*
 * A full-screen picture previewer that is started for a result and returns the edited selection as
 * a list of path strings. Its intent carries every picture path, the already selected paths, a
 * selection limit, a start index and a mode string. The paths become PreviewModel objects in
 * allList, shown one per page in the main RecyclerView, and in selectList, shown as a thumbnail
 * strip. An allList item is marked selected when its path appears in selectList, and a selectList
 * item is marked checked when it matches the picture on screen. ScaleLayoutManager.currentPosition
 * is the shared cursor into allList that scrolling, thumbnail taps and the toggle read, and each
 * change is followed by syncSelectionState and a refresh of the counter and title.
 */
package com.qihoo.browser.scanner.picture

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.leochuan.ScaleLayoutManager
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import com.qihoo.browser.scanner.picture.model.PreviewModel

import java.io.File
import java.util.ArrayList

import unnamed.BaseQuickAdapter
import unnamed.BaseViewHolder
import unnamed.EdgePaddingDecoration
import unnamed.ImageResultAdapter
import unnamed.ImageSaveUtils
import unnamed.ImageWrapAdapter
import unnamed.Logger
import unnamed.StatusBarUtils
import unnamed.TimeUtils
import unnamed.ToastUtils2

/**
 * The activity is its own click listener for the back, commit, select and save views, and routes
 * them through onClick by view id.
 */
class PicturePreviewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Both adapters are lazy and are first used in onCreate, after loadSelectList and loadAllList
     * have filled the lists. They hold the same list objects, so the in-place edits in onClick
     * show up once notifyDataSetChanged runs.
     */
    private val allAdapter: ImageResultAdapter by lazy { ImageResultAdapter(R.layout.item_normal_reslut_layout, allList) }
    private val selectAdapter: ImageWrapAdapter by lazy { ImageWrapAdapter(R.layout.item_normal_reslut_wrap_layout, selectList) }
    /**
     * Every handler here reads the currentPosition of this manager as the index into allList of
     * the picture now on screen.
     */
    private val scaleLayoutManager: ScaleLayoutManager by lazy {
        ScaleLayoutManager(
            this,
            0,
            0
        )
    }
    private val selectLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
    }
    /**
     * The code only compares this against "select"; any other value, null included, gives the view
     * and save mode.
     */
    private val resultType: String? by lazy {
        intent.getStringExtra(
            EXTRA_DATA_RESULT_TYPE
        )
    }

    companion object Launcher {

        /**
         * These private keys pass the arguments from start to onCreate.
         * EXTRA_DATA_RESULT_SELECT_LIST and REQUEST_CODE are public because the caller needs them
         * to match and read the result.
         */
        private const val EXTRA_DATA_ALL_LIST = "picture_preview_all_list"
        private const val EXTRA_DATA_SELECT_LIST = "picture_preview_select_list"
        private const val EXTRA_DATA_RESULT_MAX = "picture_preview_result_max"
        private const val EXTRA_DATA_RESULT_POSITION = "picture_preview_result_position"
        private const val EXTRA_DATA_RESULT_TYPE = "picture_preview_result_type"
        const val EXTRA_DATA_RESULT_SELECT_LIST = "picture_preview_result_select_list"
        const val REQUEST_CODE = 1001
        /**
         * Packs the arguments into the intent and starts the activity for a result, so the caller
         * gets the selection back in onActivityResult under REQUEST_CODE. maxCount caps how many
         * paths can be selected: with maxCount 9 and 9 paths already selected, adding a tenth is
         * refused.
         */
        fun start(
            activity: Activity,
            allList: ArrayList<String>,
            selectList: ArrayList<String>,
            maxCount: Int,
            position: Int,
            resultType: String
        ) {
            val intent = Intent(activity, PicturePreviewActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_DATA_ALL_LIST, allList)
            intent.putStringArrayListExtra(EXTRA_DATA_SELECT_LIST, selectList)
            intent.putExtra(EXTRA_DATA_RESULT_MAX, maxCount)
            intent.putExtra(
                EXTRA_DATA_RESULT_POSITION,
                position
            )
            intent.putExtra(EXTRA_DATA_RESULT_TYPE, resultType)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

    }

    /**
     * Returns false to BaseActivity; onCreate then pushes the header down by the status bar height
     * itself.
     */
    override fun useDefaultStatusBar(): Boolean {
        return false
    }

    /**
     * allList is the full page sequence and selectList the current selection; both are filled only
     * by the load methods and then edited in place.
     */
    private val allList = ArrayList<PreviewModel>()
    private val selectList = ArrayList<PreviewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_picture_preview_layout)
        // The header's top margin is set to the status bar height so that the header sits just
        // below the status bar.
        var params =
            findViewById<RelativeLayout>(R.id.picture_preview_header).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        // The order matters: loadAllList sets selected by comparing against selectList, which must
        // already be filled.
        loadSelectList()
        loadAllList()

        findViewById<RecyclerView>(R.id.picture_preview_all_rv).layoutManager =
            scaleLayoutManager
        allAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.picture_preview_all_rv))
        // Defaults to 0, the first picture, when the caller gave no position.
        val position = intent.getIntExtra(EXTRA_DATA_RESULT_POSITION, 0)
        findViewById<RecyclerView>(R.id.picture_preview_select_rv).layoutManager =
            selectLayoutManager
        // Marks the thumbnail that matches the start picture as checked. For example, with all =
        // [a, b, c], select = [c] and position 2, only c is checked.
        for (model in selectList) {
            if (position < allList.size && TextUtils.equals(allList[position].path, model.path)) {
                model.selected = true
                model.checked = true
            }
        }
        selectAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.picture_preview_select_rv))
        findViewById<RecyclerView>(R.id.picture_preview_select_rv).addItemDecoration(
            EdgePaddingDecoration()
        )
        // The size check keeps an out-of-range start index from reaching allList; in that case the
        // pager stays at its first item.
        if (position < allList.size) {
            findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).isSelected =
                allList[position].selected
            findViewById<RecyclerView>(R.id.picture_preview_all_rv).scrollToPosition(position)
        }
        // With no starting selection the commit button begins grey; the toggle branches in onClick
        // switch it between grey and blue after that.
        if (selectList.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.picture_preview_commit).setBackgroundResource(
                R.drawable.bg_light_grey_corner_8
            )
        }

        // The snap helper makes each swipe settle on one picture, so the idle callback below sees
        // a whole page under currentPosition.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.picture_preview_all_rv))
        updateSelectVisibility()
        // The "select" mode shows the toggle bar and a 1-based title on light backgrounds. Every
        // other mode shows the save bar on black.
        if (TextUtils.equals(resultType, "select")) {
            findViewById<RelativeLayout>(R.id.picture_preview_select_layout).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.picture_preview_save_layout).visibility =
                View.GONE
            findViewById<AppCompatImageView>(R.id.picture_preview_back).setImageResource(R.drawable.scan_result_back)
            setTitleForPosition(position)
            findViewById<RelativeLayout>(R.id.picture_preview_header).setBackgroundColor(
                Color.parseColor("#FFFFFF")
            )
            findViewById<RecyclerView>(R.id.picture_preview_select_rv).setBackgroundColor(
                Color.parseColor("#FFFFFF")
            )
            findViewById<RecyclerView>(R.id.picture_preview_all_rv).setBackgroundColor(
                Color.parseColor("#FFFFFF")
            )
            findViewById<RelativeLayout>(
                R.id.picture_preview_layout
            ).setBackgroundColor(Color.parseColor("#F5F5F6"))
        } else {
            findViewById<RelativeLayout>(R.id.picture_preview_select_layout).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id.picture_preview_save_layout).visibility =
                View.VISIBLE
            findViewById<AppCompatImageView>(R.id.picture_preview_back).setImageResource(R.drawable.icon_arrow_white_left)
            findViewById<RelativeLayout>(R.id.picture_preview_header).setBackgroundColor(
                Color.parseColor("#000000")
            )
            findViewById<RecyclerView>(R.id.picture_preview_select_rv).setBackgroundColor(
                Color.parseColor("#000000")
            )
            findViewById<RecyclerView>(R.id.picture_preview_all_rv).setBackgroundColor(
                Color.parseColor("#000000")
            )
            findViewById<RelativeLayout>(
                R.id.picture_preview_layout
            ).setBackgroundColor(Color.parseColor("#000000"))
        }
        // The counter text is set once here from the loaded selection and again after each toggle.
        updateCommitText()

        findViewById<AppCompatImageView>(R.id.picture_preview_back).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.picture_preview_commit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.picture_preview_select_ll).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.picture_preview_save).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.picture_preview_all_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {


            // Work waits for SCROLL_STATE_IDLE so that the toggle icon, the checked thumbnail and
            // the title update once per settled page rather than on every frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).isSelected =
                        allList[scaleLayoutManager.currentPosition].selected
                    syncSelectionState()
                    if (TextUtils.equals(resultType, "select")) {
                        setTitleForPosition(scaleLayoutManager.currentPosition)
                    } else {
                        // Outside select mode the strip is scrolled to the same index number as
                        // the page on screen.
                        findViewById<RecyclerView>(R.id.picture_preview_select_rv).smoothScrollToPosition(
                            scaleLayoutManager.currentPosition
                        )

                    }
                }
            }
        })
        // Tapping a thumbnail searches allList for the first item with the same path, jumps the
        // pager there without animation, and then refreshes the toggle icon, the title and the
        // checked marks. It stops at the first match.
        selectAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
                for (i in 0 until allList.size) {
                    if (TextUtils.equals(selectList[position].path, allList[i].path)) {
                        findViewById<RecyclerView>(R.id.picture_preview_all_rv).scrollToPosition(i)

                        findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).isSelected =
                            allList[scaleLayoutManager.currentPosition].selected
                        setTitleForPosition(scaleLayoutManager.currentPosition)
                        syncSelectionState()
                        break
                    }
                }
            }
        }
        // The tap-to-hide behaviour is attached only outside select mode, where the screen works
        // as a plain viewer.
        if (!TextUtils.equals(resultType, "select")) {
            allAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
                    // Each tap flips the header and the bottom bar together between VISIBLE and
                    // INVISIBLE. INVISIBLE keeps their space in the layout.
                    if (findViewById<RelativeLayout>(R.id.picture_preview_header).visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.picture_preview_header).visibility =
                            View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.picture_preview_bottom).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.picture_preview_header).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.picture_preview_bottom).visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Turns each incoming path into a model with selected set to true. A missing extra, or any
     * exception while reading it, ends the activity with finish(); onCreate still runs on to its
     * end.
     */
    private fun loadSelectList() {
        try {
            if (!intent.hasExtra(EXTRA_DATA_SELECT_LIST)) {
                finish()
                return
            }
            var models = intent.getStringArrayListExtra(EXTRA_DATA_SELECT_LIST)
            if (models.isNotEmpty()) {
                for (item in models) {
                    val model = PreviewModel()
                    model.path = item
                    model.selected = true
                    selectList.add(model)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Builds one model per incoming path, then marks each item as selected if any selectList entry
     * has an equal path. Repeated paths in either list are all marked. The nested loops cost |all|
     * times |select| comparisons.
     */
    private fun loadAllList() {
        try {
            if (!intent.hasExtra(EXTRA_DATA_ALL_LIST)) {
                finish()
                return
            }
            var models = intent.getStringArrayListExtra(EXTRA_DATA_ALL_LIST)
            if (models.isNotEmpty()) {
                for (item in models) {
                    val model = PreviewModel()
                    model.path = item
                    allList.add(model)
                }

                for (item in allList) {
                    for (model in selectList) {
                        if (TextUtils.equals(item.path, model.path)) {
                            item.selected = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * The strip is hidden while the selection is empty, so no blank bar is shown.
     */
    private fun updateSelectVisibility() {
        findViewById<RecyclerView>(R.id.picture_preview_select_rv).visibility =
            if (selectList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Sets checked to true only on the selectList entries whose path equals the picture on screen
     * and to false on all the others, then redraws the whole strip.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun syncSelectionState() {
        for (i in selectList.indices) {
            selectList[i].checked =
                TextUtils.equals(allList[scaleLayoutManager.currentPosition].path, selectList[i].path)
        }
        selectAdapter.notifyDataSetChanged()
    }

    /**
     * System back still returns RESULT_CANCELED, but with the current selection attached, so the
     * caller can read edits made before leaving. Entries with a null path are dropped.
     */
    override fun onBackPressed() {
        val selects = ArrayList<String>()
        for (select in selectList) {
            if (select.path != null) {
                selects.add(select.path!!)
            }
        }
        val intent = Intent()
        Logger.logDebug("on backpressed $selects")
        intent.putStringArrayListExtra(EXTRA_DATA_RESULT_SELECT_LIST, selects)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        when (v.id) {
            // Acts the same as onBackPressed: canceled, with the current selection attached.
            R.id.picture_preview_back -> {
                val selects = ArrayList<String>()
                for (select in selectList) {
                    if (select.path != null) {
                        selects.add(select.path!!)
                    }
                }
                val intent = Intent()
                Logger.logDebug("commit : $selects")
                intent.putStringArrayListExtra(EXTRA_DATA_RESULT_SELECT_LIST, selects)
                setResult(RESULT_CANCELED, intent)
                finish()
            }
            R.id.picture_preview_commit -> {
                val selects = ArrayList<String>()
                for (select in selectList) {
                    if (select.path != null) {
                        selects.add(select.path!!)
                    }
                }
                val intent = Intent()
                intent.putStringArrayListExtra(EXTRA_DATA_RESULT_SELECT_LIST, selects)
                // The result is set before any finish() call, which hands it to the caller, so an
                // empty selection also comes back as RESULT_OK with an empty list.
                setResult(RESULT_OK, intent)
                // An empty selection finishes here. The isFinishing check that follows then skips
                // the second finish(), so each path through this branch calls finish() exactly
                // once.
                if (selectList.isEmpty()) {
                    finish()
                }
                if (!isFinishing) {
                    finish()
                }
            }
            // Copies the picture on screen into the album under a name built from a timestamp, for
            // example portrait_result_<timestamp>.jpg. The toast is shown as soon as saveToAlbum
            // returns.
            R.id.picture_preview_save -> {
                var path = allList[scaleLayoutManager.currentPosition].path!!
                val name =
                    "portrait_result_${TimeUtils.getTimestamp()}.jpg"

                var file = File(path)
                ImageSaveUtils.saveToAlbum(file, this, name, "acmescan")
                ToastUtils2.showToast(this, "保存图片成功！")
            }
            R.id.picture_preview_select_iv, R.id.picture_preview_select_ll -> {
                // A selected picture is removed from the selection; otherwise it is added while below the limit
                if (allList[scaleLayoutManager.currentPosition].selected) {
                    // Removes every entry with this path, so duplicate entries go as well; an
                    // iterator is used because the list is changed while it is walked.
                    val iterator = selectList.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (TextUtils.equals(next.path, allList[scaleLayoutManager.currentPosition].path)) {
                            iterator.remove()
                        }
                    }
                    // Flips selected to false, since this branch is only reached for a selected
                    // picture.
                    allList[scaleLayoutManager.currentPosition].selected =
                        !allList[scaleLayoutManager.currentPosition].selected
                    if (allList[scaleLayoutManager.currentPosition].selected && !allList[scaleLayoutManager.currentPosition].checked) {
                        allList[scaleLayoutManager.currentPosition].checked = true
                    }
                    findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).isSelected =
                        allList[scaleLayoutManager.currentPosition].selected
                    // The counter, the strip visibility, the checked marks and the commit colour
                    // are all refreshed from the reduced selectList.
                    updateCommitText()

                    updateSelectVisibility()
                    syncSelectionState()
                    if (selectList.isEmpty()) {
                        findViewById<AppCompatTextView>(R.id.picture_preview_commit).setBackgroundResource(
                            R.drawable.bg_light_grey_corner_8
                        )
                    } else {
                        findViewById<AppCompatTextView>(R.id.picture_preview_commit).setBackgroundResource(
                            R.drawable.bg_light_blue_corner_8
                        )
                    }
                } else {
                    // The limit is read from the intent each time and defaults to 0, which refuses
                    // every add. For example, with a limit of 9, a size of 8 allows one more add
                    // and a size of 9 shows the toast.
                    if (selectList.size < intent.getIntExtra(EXTRA_DATA_RESULT_MAX, 0)) {
                        if (!allList[scaleLayoutManager.currentPosition].selected) {
                            // The new entry starts as checked because its picture is the one on
                            // screen, which matches what syncSelectionState sets a few lines
                            // below.
                            var model = PreviewModel()
                            model.selected = true
                            model.checked = true
                            model.path = allList[scaleLayoutManager.currentPosition].path
                            selectList.add(model)
                            selectAdapter.notifyDataSetChanged()
                        }
                        // Flips selected to true, so that allList agrees with the entry just added
                        // to selectList.
                        allList[scaleLayoutManager.currentPosition].selected =
                            !allList[scaleLayoutManager.currentPosition].selected
                        if (allList[scaleLayoutManager.currentPosition].selected && !allList[scaleLayoutManager.currentPosition].checked) {
                            allList[scaleLayoutManager.currentPosition].checked = true
                        }
                        findViewById<AppCompatImageView>(R.id.picture_preview_select_iv).isSelected =
                            allList[scaleLayoutManager.currentPosition].selected
                        updateCommitText()
                        updateSelectVisibility()
                        syncSelectionState()
                        if (selectList.isEmpty()) {
                            findViewById<AppCompatTextView>(R.id.picture_preview_commit).setBackgroundResource(
                                R.drawable.bg_light_grey_corner_8
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.picture_preview_commit).setBackgroundResource(
                                R.drawable.bg_light_blue_corner_8
                            )
                        }
                    } else {
                        // At the limit nothing changes; only a toast is shown.
                        ToastUtils2.showToast(this, "无法选择: 您选取的文件已达到上限")
                    }
                }
            }
        }
    }

    /**
     * Fills the string resource with the selection size and the limit, both as strings. For
     * example, 3 selected out of 9 gives the arguments "3" and "9".
     */
    private fun updateCommitText() {
        findViewById<AppCompatTextView>(R.id.picture_preview_commit).text =
            resources.getString(
                R.string.title_input_number,
                selectList.size.toString(),
                intent.getIntExtra(EXTRA_DATA_RESULT_MAX, 0).toString()
            )
    }

    /**
     * Converts the 0-based index to a 1-based counter over the total, so position 0 of 5 pictures
     * gives "1" and "5".
     */
    private fun setTitleForPosition(position: Int) {
        findViewById<AppCompatTextView>(R.id.picture_preview_title).text =
            resources.getString(R.string.picture_number, (position + 1).toString(), allList.size.toString())
    }
}
