package unnamed

/** Reads android.os.SystemProperties, which apps reach only by reflection. */
object SystemPropertyUtils {
    fun getInt(key: String, def: Int): Int = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            .invoke(null, key, def) as Int
    } catch (e: Exception) {
        def
    }
}
