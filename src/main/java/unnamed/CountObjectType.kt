/*
 * Lists the object kinds the counting feature can target, each with an index, a display label, a
 * drawable and a type code. The companion picks the selected kind by matching the label held in
 * ScanModeCodes.EMPTY_TEXT, and returns SQUARE_TUBE when no label matches.
 */
package unnamed

import com.qihoo.browser.scanner.R

/**
 * 计数物体种类枚举。
 */
enum class CountObjectType(@JvmField val index: Int, val label: String, val imageRes: Int, val type: Int) {
    UNIVERSAL(0, "通用物品", R.drawable.ic_count_universal,7),
    SQUARE_TUBE(1, "方管", R.drawable.ic_count_square_tube,4),
    SQUARE_TIMBER(2, "方木", R.drawable.ic_count_square_timber, 4),
    STEEL_PIPE(3, "钢管", R.drawable.ic_count_steel_pipe, 4),
    REBAR(4, "钢筋", R.drawable.ic_count_rebar, 4),
    WELDING_ROD(5, "焊条", R.drawable.ic_count_welding_rod, 4),
    QUICK_RELEASE_BRACKET(6, "快拆架", R.drawable.ic_count_quick_release_bracket, 4),
    LOG(7, "圆木", R.drawable.ic_count_log, 4),
    PVC_PIPE(8, "PVC管", R.drawable.ic_count_pvc_pipe, 4),
    CLOTH_ROLL(9, "布料卷", R.drawable.ic_count_cloth_roll, 4),
    NAIL(10, "钉子", R.drawable.ic_count_nail, 4),
    BEAN(11, "豆子", R.drawable.ic_count_bean, 4),
    SQUARE_MAGNET(12, "方形磁铁", R.drawable.ic_count_square_magnet, 3),
    BUTTON(13, "纽扣", R.drawable.ic_count_button, 5),
    JADE_CHIP(14, "碎玉石", R.drawable.ic_count_jade_chip, 5),
    CIGARETTE_BOX(15, "香烟盒", R.drawable.ic_count_cigarette_box, 3),
    PILL(16, "药片", R.drawable.ic_count_pill, 5),
    ROUND_MAGNET(17, "圆形磁铁", R.drawable.ic_count_round_magnet, 5),
    MOON_CAKE(18, "月饼", R.drawable.ic_count_moon_cake, 5),
    PEARL(19, "珍珠", R.drawable.ic_count_pearl, 5),
    /**
     * Indices skip 20, so from this entry on, index no longer equals ordinal. Look entries up by
     * index, not by their position in values().
     */
    PIG(21, "猪", R.drawable.ic_count_pig, 6),
    DUCK(22, "鸭子", R.drawable.ic_count_duck, 6),
    CAPSULE(23, "胶囊", R.drawable.ic_count_capsule, 5);

    companion object {
        /** 按 [ScanModeCodes.EMPTY_TEXT] 中的 label 查找；找不到回退到方管。 */
        fun findSelected(): CountObjectType {
            val selected = ScanModeCodes.EMPTY_TEXT
            // values() builds a fresh array on each call, and find returns the first label match,
            // so a duplicate label would resolve to the earlier entry.
            return values().find { it.label == selected } ?: SQUARE_TUBE
        }
    }
}
