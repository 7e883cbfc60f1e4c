/*
 * Renders a sectioned tool list. Header rows show a group title. Item rows show the tool name and
 * an icon chosen by matching the display name exactly against a fixed set of labels. Names outside
 * that set get an icon from the tool's action when DebugLog is enabled, and the universal-scan
 * icon otherwise.
 */
package unnamed

import com.qihoo.browser.scanner.R

class ToolListAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<ToolItem?>?) :
    LoadMoreAdapter<ToolItem, BaseViewHolder>(R.layout.home_tool_item, R.layout.tool_group_header_item, data) {
    override fun bindHeader(helper: BaseViewHolder?, item: ToolItem?) {
        // The string template turns a null item or title into the literal text "null".
        helper?.setText(R.id.tools_group_header_view_title, "${item?.title}")
    }

    override fun bindItem(helper: BaseViewHolder?, item: ToolItem?) {
        // As with headers, a null item, model or name shows the text "null".
        helper?.setText(R.id.home_tool_item_text,"${item?.toolModel?.toolName}")
        // Matching is exact on the display string, so any change to a tool's name sends it to the
        // fallback. Several labels share one icon, such as the two handwriting-removal tools and
        // the two watermark-removal labels. A null name also falls to else.
        helper?.setImageResource(R.id.home_tool_item_icon,
            when (item?.toolModel?.toolName) {
                "拍照去手写" -> R.drawable.tools_delete_handwrit
                "PDF转图片" -> R.drawable.tools_pdf_picture
                "PDF转长图" -> R.drawable.home_tools_pdf_long_picture
                "AI写真" -> R.drawable.tools_ai_portrait
                "计数" -> R.drawable.tools_number
                "无损放大" -> R.drawable.tools_enlarge_lossless
                "拍照解题" -> R.drawable.solve_problem
                "照片修复" -> R.drawable.tools_photo_restoration
                "记录屏幕" -> R.drawable.tools_record_screen
                "智能抠图" -> R.drawable.tools_image_matting
                "添加水印" -> R.drawable.tools_add_water_mark
                "照片上色" -> R.drawable.tools_ai_color
                "拍照计数" -> R.drawable.tools_photo_count
                "涂抹消除" -> R.drawable.tools_mind_clean
                "扫描文件" -> R.drawable.tools_scan_document
                "扫描身份证" -> R.drawable.tools_certificate_scan
                "扫描书籍" -> R.drawable.tools_scan_books
                "抠图标/章" -> R.drawable.tools_matting_seal_icon
                "AI职场照" -> R.drawable.tools_ai_workplace_photos
                "AI头像" -> R.drawable.tools_ai_head
                "试卷去手写" -> R.drawable.tools_delete_handwrit
                "拍照翻译" -> R.drawable.tools_photo_translate
                "图片转PDF" -> R.drawable.home_tools_picture_pdf
                "Word转PDF" -> R.drawable.home_tools_word_pdf
                "Excel转PDF" -> R.drawable.home_tools_excel_pdf
                "PPT转PDF" -> R.drawable.home_tools_ppt_pdf
                "PDF转Word" -> R.drawable.home_pdf_pop_word2pdf
                "PDF转Excel" -> R.drawable.home_tools_pdf_execl
                "PDF转PPT" -> R.drawable.home_tools_pdf_ppt
                "PDF合并" -> R.drawable.home_tools_new_pdf
                "图片压缩" -> R.drawable.tool_image_compression
                "更多" -> R.drawable.tools_ai_more
                "PDF拆分" -> R.drawable.home_tools_pdf_extract
                "PDF逐页转图" -> R.drawable.home_tools_convert_image
                "去水印" -> R.drawable.tools_clean_water_mark
                "去除水印" -> R.drawable.tools_clean_water_mark
                "测身高" -> R.drawable.tools_measure_height
                "测面积" -> R.drawable.tools_measure_area
                "万能扫描" -> R.drawable.tools_universal_scan
                "数签子" -> R.drawable.tools_number
                "视频去水印" -> R.drawable.tools_remove_video_mark
                else -> {
                    // For unmatched names, the fallback depends on debug state. With DebugLog
                    // enabled, the icon comes from the tool's action via JsonTransformer; otherwise it
                    // is the universal-scan icon.
                    if(DebugLog.isEnabled){
                        JsonTransformer.iconForAction(item?.toolModel?.toolAction)
                    }else{
                        R.drawable.tools_universal_scan
                    }
                }
            }
        )

    }
}
