/*
 * Builds a fresh mutable list of tool models on each call, so callers can change selection flags
 * without affecting later lists. The normal list starts with the default tool selected, and the
 * other lists start with nothing selected. Ids are strings that repeat across lists with different
 * meanings; for example, id 3 is black-and-white in the normal list, manual adjust in the bottom
 * list, and crop-rotate in the watermark list.
 */
package unnamed

import com.qihoo.browser.scanner.R

object ToolDataSource {
    /*正常模式下 底部的图标 */
    fun getNormalTools(): MutableList<NormalToolModel> {
        // Entries follow list order, not id order, so id 4 comes second and id 2 third.
        return mutableListOf(
                NormalToolModel("1", "默认", R.drawable.scan_result_default,true),
                NormalToolModel("4", "去水印", R.drawable.clear_water_mark),
                NormalToolModel("2", "去手写", R.drawable.scan_result_clean_handwriting),
                NormalToolModel("3", "黑白", R.drawable.scan_result_bw)
        )
    }

    /* 图片工具的第一级别 */
    fun getBottomTools(): MutableList<BottomToolModel> {
        return mutableListOf(
                BottomToolModel("1", "继续添加", R.drawable.scan_result_add),
                BottomToolModel("2", "裁剪旋转", R.drawable.scan_result_operate),
                BottomToolModel("3", "手动调整", R.drawable.scan_result_operate),
                BottomToolModel("4", "添加水印", R.drawable.water_mark_update_text)
        )
    }

    /*第二级别的图片工具 */
    fun getSecondaryTools(): MutableList<BottomToolModel> {
        return mutableListOf(
                BottomToolModel("2", "裁剪旋转", R.drawable.scan_result_operate),
                BottomToolModel("5", "复制译文", R.drawable.copy_trans_operate)
        )
    }

    /*第二级别的水印 */
    fun getWatermarkTools(): MutableList<BottomToolModel> {
        return mutableListOf(
                BottomToolModel("3", "裁剪旋转", R.drawable.scan_result_operate),
                BottomToolModel("4", "手动标记", R.drawable.water_mark_update_text)
        )
    }
}
