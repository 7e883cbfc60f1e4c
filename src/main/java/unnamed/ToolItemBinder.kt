/*
 * Binds a tool grid cell, where the tool name becomes the label and also picks the icon. Icons
 * come from a fixed table keyed by the exact displayed name, so changing a tool's text without
 * updating the table sends it to the fallback branch. Unmatched names resolve through
 * JsonTransformer.iconForAction on the tool's action when Logger.isEnabled is set, and to the
 * universal-scan icon otherwise.
 */
package unnamed

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.room.models.ToolListModel

class ToolItemBinder(layoutRes: Int) :
    BaseQuickAdapter<ToolListModel, BaseViewHolder>(R.layout.tool_item) {
    private val layoutId: Int = R.layout.tool_item

    override fun convert(helper: BaseViewHolder?, item: ToolListModel?) {
        // The string template turns a null item or a null name into the text "null" instead of
        // leaving the view blank.
        helper?.setText(R.id.home_tool_item_text, "${item?.toolName}")

        // Matching is exact and case-sensitive. Two names can share a drawable, as both
        // watermark-removal labels do, and a null name falls through to the else branch.
        helper?.setImageResource(
            R.id.home_tool_item_icon,
            when (item?.toolName) {
                "全部" -> R.drawable.tools_all
                "万能扫描" -> R.drawable.tools_universal_scan
                "扫描身份证" -> R.drawable.tools_document_scan
                "扫描文件" -> R.drawable.tools_scan_document
                "扫描书籍" -> R.drawable.tools_scan_books
                "计数" -> R.drawable.tools_number
                "数人数" -> R.drawable.tools_count_person
                "去水印" -> R.drawable.tools_clean_water_mark
                "测试入口1" -> R.drawable.ic_default
                "去除水印" -> R.drawable.tools_clean_water_mark
                "添加水印" -> R.drawable.tools_add_water_mark
                "拍照去手写" -> R.drawable.tools_delete_handwrit
                "智能消除" -> R.drawable.tools_mind_clean
                "智能抠图" -> R.drawable.tools_image_matting
                "无损放大" -> R.drawable.tools_enlarge_lossless
                "图标印章" -> R.drawable.tools_matting_seal_icon
                "照片上色" -> R.drawable.tools_ai_color
                "拼图" -> R.drawable.puzzle
                "照片修复" -> R.drawable.tools_photo_restoration
                "AI头像" -> R.drawable.tools_ai_head
                "AI职场照" -> R.drawable.tools_ai_workplace_photos
                "AI写真" -> R.drawable.tools_ai_portrait
                "PDF拆分" -> R.drawable.home_tools_pdf_extract
                "PDF转Word" -> R.drawable.home_pdf_pop_word2pdf
                "PDF合并" -> R.drawable.home_tools_new_pdf
                "PDF转图片" -> R.drawable.tools_pdf_picture
                "PDF转Excel" -> R.drawable.home_tools_pdf_execl
                "PDF转PPT" -> R.drawable.home_tools_pdf_ppt
                "PDF转长图" -> R.drawable.home_tools_pdf_long_picture
                "图片转PDF" -> R.drawable.tools_picture_pdf
                "Excel转PDF" -> R.drawable.tools_excel_pdf
                "PPT转PDF" -> R.drawable.tools_ppt_pdf
                "Word转PDF" -> R.drawable.tools_word_pdf
                "记录屏幕" -> R.drawable.tools_record_screen
                "逐页转图" -> R.drawable.home_tools_convert_image
                "测身高" -> R.drawable.tools_measure_height
                "测面积" -> R.drawable.tools_measure_area
                "拍照翻译" -> R.drawable.tools_photo_translate
                "拍照计数" -> R.drawable.tools_photo_count
                "提取文字" -> R.drawable.tools_extract_text
                "更多" -> R.drawable.tools_ai_more

                else -> {
                    // For names in the table, the table alone decides the icon. toolAction is read
                    // only here, for names missing from the table, and only while the logger flag
                    // is set.
                    if (Logger.isEnabled) {
                        JsonTransformer.iconForAction(item?.toolAction)
                    } else {
                        R.drawable.tools_universal_scan
                    }
                }
            }
        )
    }
}
