package unnamed

interface KeyValueStore {
    fun get(key: String): String?
    fun put(key: String, value: String)
    /**
     * MediaUtils treats any non-String callback value as nothing stored yet.
     */
    fun getAsync(key: String, callback: (String?) -> Unit)
    /** A new file path with extension [ext] in the store's folder. */
    fun filePath(ext: String): String
}
