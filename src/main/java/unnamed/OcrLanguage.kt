/*
 * Defines the OCR languages and remembers, per screen key, which language was picked for the
 * source and destination sides. putType and getType read and write one shared map under prefixed
 * keys. removeStaleTypes drops everything except the two entries for the active key, so after it
 * runs the map holds at most two entries.
 */
package unnamed

/**
 * 语种枚举：code 为语种代码，label 为显示名；[AUTO] 的 code 为空串。
 *
 * companion [typeCache] 按 source/dest 分别记录选过的语种。
 */
enum class OcrLanguage(var code: String, var label: String) {
    AUTO("", "自动识别"),
    ZH("zh", "中文"),
    EN("en", "英文"),
    JA("ja", "日文"),
    KO("ko", "韩文"),
    ES("es", "西班牙文"),
    FR("fr", "法文"),
    PT("pt", "葡萄牙文"),
    IT("it", "意大利文"),
    RU("ru", "俄文"),
    DE("de", "德文"),
    ID("id", "印尼文"),
    VI("vi", "越南文");

    companion object {
        /** 缓存在 source/dest 各位置选过的语种，key 形如 "src_<key>"/"dest_<key>"。 */
        private val typeCache = HashMap<String, OcrLanguage>()

        /**
         * 除 [AUTO] 外的全部语种。
         */
        fun getSelectableLanguages(): List<OcrLanguage> = values().filter { it != AUTO }

        /** 丢弃 key 不属于 [currentKey] 的缓存项。 */
        fun removeStaleTypes(currentKey: String) {
            val srcKey  = "src_$currentKey"
            val destKey = "dest_$currentKey"
            // The stale keys are copied into a list before removal, so the map is not modified
            // while its key set is being iterated.
            val staleKeys = typeCache.keys.filter { it != srcKey && it != destKey }
            for (staleKey in staleKeys) {
                typeCache.remove(staleKey)
            }
        }

        fun getType(isSource: Boolean, key: String): OcrLanguage? =
            if (isSource) typeCache["src_$key"] else typeCache["dest_$key"]

        fun putType(isSource: Boolean, key: String, language: OcrLanguage) {
            if (isSource) typeCache["src_$key"] = language else typeCache["dest_$key"] = language
        }
    }
}
