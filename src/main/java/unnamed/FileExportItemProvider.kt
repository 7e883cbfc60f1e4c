/*
 * Binds one export-option row from an ItemsList entry: the title text, the recommend tip and the
 * row's own visibility come from the item's fields, and the icon is picked by an exact match on
 * the title string. pageCount is set from outside and only read while binding, so a new value
 * shows only after the rows are bound again.
 */
package unnamed

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.apiservice.bean.ItemsList

/**
 * 文件导出选项适配器
 *
 * 用于展示文件导出时的可选格式列表（如 PDF、Excel、长图、图片），
 * 支持显示保存图片到相册的文件页数信息。
 *
 * 特性：
 * - 根据项目标题显示不同图标（PDF、Excel、长图、保存图片）
 * - 支持推荐标记
 * - 支持文件页数显示（如"共5张"）
 *
 * @property pageCount 文件总页数，默认为0，大于1时在"保存图片到相册"项中显示
 */
class FileExportItemProvider(layoutResId: Int) :
    BaseQuickAdapter<ItemsList, BaseViewHolder>(R.layout.file_export_file_item) {

    /** 文件总页数，用于"保存图片到相册"时显示总页数 */
    var pageCount: Int = 0

    /**
     * 绑定导出项到视图
     *
     * 根据 ItemsList 的标题和状态设置文本、图标及显示状态。
     *
     * @param baseViewHolder 视图持有者
     * @param item 导出项数据
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: ItemsList?) {
        // 设置标题，对于"保存图片到相册"项显示总页数
        if (item?.title == "保存图片到相册" && pageCount > 1) {
            // With pageCount 5 the row reads "保存图片到相册 (共5张)"; a count of 0 or 1 leaves the bare
            // title.
            baseViewHolder?.setText(
                R.id.file_export_item_title,
                "${item?.title} (共${pageCount}张)"
            )
        } else {
            // A null item or null title turns into the text "null" through toString.
            baseViewHolder?.setText(R.id.file_export_item_title, item?.title.toString())
        }

        // 显示或隐藏推荐标记
        if (item != null && item.isRecommend) {
            // Both branches set visibility explicitly, so a reused holder never keeps the previous
            // row's tip state.
            baseViewHolder?.setVisible(R.id.file_export_item_tips, true)
        } else {
            baseViewHolder?.setVisible(R.id.file_export_item_tips, false)
        }

        // 控制整个项的显示/隐藏
        if (item != null && item.isShow) {
            // A null item is treated like isShow false and hides the whole row.
            baseViewHolder?.setVisible(R.id.file_export_item_root, true)
        } else {
            baseViewHolder?.setVisible(R.id.file_export_item_root, false)
        }

        // 根据标题设置对应的导出格式图标
        baseViewHolder?.apply {
            // Only these four exact titles get their own icon; any other title, including null,
            // falls to the generic scan icon.
            when (item?.title) {
                // PDF 导出
                "导出PDF" -> setImageResource(R.id.file_export_item_icon, R.drawable.menu_item_pdf)
                // Excel 导出
                "导出Excel" -> setImageResource(R.id.file_export_item_icon, R.drawable.menu_item_excel)
                // 保存长图
                "保存长图" -> setImageResource(R.id.file_export_item_icon, R.drawable.menu_item_save_long_picture)
                // 保存图片到相册
                "保存图片到相册" -> setImageResource(R.id.file_export_item_icon, R.drawable.menu_item_save_picture)
                // 默认使用通用扫描图标
                else -> setImageResource(R.id.file_export_item_icon, R.drawable.tools_universal_scan)
            }
        }
    }
}
