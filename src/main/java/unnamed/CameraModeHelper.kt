/*
 * Maps a camera mode code to the title shown at the top of the capture screen and to the
 * MsPayModule it routes to. Both functions are stateless lookups on ScanModeCodes: the title uses
 * ScanMode's own name when it has one, and the module falls back to SCANNER.
 */
package unnamed

import com.qihoo.mspay.MsPayModule

/**
 * 拍照模式 code → 顶部标题 + MsPayModule 路由 的统一映射。
 */
object CameraModeHelper {

    /** 拍照页顶部标题。未匹配到模式时：[ScanModeCodes.CROP_IMAGE] → "加水印"，其余 → 通用模式的标题。 */
    @JvmStatic
    fun getModeLabel(mode: Int): String {
        // If fromCode returns null, or the mode has a null name, control falls through to the
        // fallback title below.
        ScanMode.fromCode(mode)?.getName()?.let { return it }
        return if (mode == ScanModeCodes.CROP_IMAGE) "加水印" else ScanMode.UNIVERSAL.getName()
    }

    /** 拍照模式 → 对应的 MsPayModule。未知模式走 SCANNER 兜底。 */
    @JvmStatic
    fun getModule(mode: Int): MsPayModule = when (mode) {
        ScanModeCodes.COUNT, ScanModeCodes.COUNT_SIGN, ScanModeCodes.COUNT_COMMON, ScanModeCodes.COUNT_MORE,
        ScanModeCodes.COUNT_PERSON, ScanModeCodes.TAKE_PHOTOS_MEASURE_AREA, ScanModeCodes.COUNT_STEEL_PIPE, ScanModeCodes.DOCUMENT_SCAN -> MsPayModule.MEASURE
        ScanModeCodes.CROP_IMAGE -> MsPayModule.PICPROCESS
        ScanModeCodes.EXTRACT_TABLE, ScanModeCodes.EXTRACT_TEXT -> MsPayModule.EXTRACT_TEXT
        ScanModeCodes.UNIVERSAL_HANDWRITING -> MsPayModule.HANDWRITING
        else -> MsPayModule.SCANNER
    }
}
