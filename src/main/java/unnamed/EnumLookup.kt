package unnamed

import kotlin.reflect.KClass

object EnumLookup {
    @JvmStatic
    fun findEnumConstant(
        enumClass: KClass<*>,
        constantName: String,
        ignoreCase: Boolean = true,
        flags: Int = 0
    ): Enum<*>? {
        // Returns the first constant whose name matches, ignoring case when ignoreCase is true. A
        // class that is not an enum has null enumConstants and gets null.
        @Suppress("UNCHECKED_CAST")
        val constants = enumClass.java.enumConstants as Array<out Enum<*>>?
        if (constants != null) {
            constants.firstOrNull {
                it.name.equals(constantName, ignoreCase)
            }?.let {
                return it
            }
        }
        return null
    }
}
