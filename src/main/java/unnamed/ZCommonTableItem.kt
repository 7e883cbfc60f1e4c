package unnamed

/**
 * All fields have defaults, so Kotlin also generates a no-argument constructor.
 */
data class ZCommonTableItem(
        var id : Int = 0,
        var key : String? = "",
        var value : String? = ""
)
