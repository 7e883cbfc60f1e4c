/*
 * Binds a recent-file row with its name, last update time, size, thumbnail and a page-count label.
 * The time falls back to the current clock when the item is null or its stored time is zero. The
 * size falls back to "0kb" when empty. The page count comes from filePageCount, or from the stored
 * image list when that count is zero.
 */
package unnamed

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R

class RecentFilesItemBinder(layoutRes: Int) :
    BaseQuickAdapter<HomeRecentFile, BaseViewHolder>(R.layout.home_recent_files_item) {
    private val layoutId: Int = R.layout.home_recent_files_item
    override fun convert(helper: BaseViewHolder?, item: HomeRecentFile?) {
        helper?.setText(R.id.home_recent_files_item_title, "${item?.fileName}")
        helper?.setText(
            R.id.home_recent_files_item_time,
            item?.fileUpdateTime?.let { DateUtils.format(it, "yyyy-MM-dd HH:mm") })
        if (item != null && item.fileUpdateTime != 0L) {
            helper?.setText(
                R.id.home_recent_files_item_time,
                DateUtils.format(item.fileUpdateTime, "yyyy-MM-dd HH:mm")
            )
        } else {
            helper?.setText(
                R.id.home_recent_files_item_time,
                DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
            )
        }
        // TextUtils.isEmpty is also true for null, so a null item or a null size shows "0kb" as
        // well.
        if (TextUtils.isEmpty(item?.fileSize)) {
            helper?.setText(R.id.home_recent_files_item_size, "0kb")
        } else {
            helper?.setText(R.id.home_recent_files_item_size, "${item?.fileSize}")
        }
        Glide.with(mContext).load(item?.fileThumbnail).into((helper?.getView(R.id.home_recent_files_item_im) as ImageView?)!!)


        var pageCount = 1
        if (item != null) {
            if(item.filePageCount==0){
                // fileImages holds entries joined by "&&". For example, "a.jpg&&b.jpg" splits into
                // 2 pages, and a null list counts as 1.
                var filePageSize = item?.fileImages?.split("&&")?.size ?: 1
                if (item.fileType == ScanModeCodes.UNIVERSAL_SCAN_ID_CARD ||
                    item.fileType == ScanModeCodes.COUNT ||
                    item.fileType == ScanModeCodes.COUNT_SIGN ||
                    item.fileType == ScanModeCodes.COUNT_PERSON ||
                    item.fileType == ScanModeCodes.COUNT_MORE ||
                    item.fileType == ScanModeCodes.COUNT_COMMON ||
                    item.fileType == ScanModeCodes.COUNT_STEEL_PIPE) { // 这些模式的文件按 1 页计
                    filePageSize = 1
                }
                pageCount = filePageSize
            }else {
                // A non-zero stored count is used as is, even for the single-page modes listed
                // above.
                pageCount = item.filePageCount
            }
        }
        helper?.setText(R.id.home_recent_result_page_size, "共${pageCount}页")
    }
}
