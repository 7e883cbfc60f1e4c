/*
 * Key-value row with an Int id; every field has a default and is exposed as a plain Java field.
 */
package unnamed

data class ZCommonTableItem(
        @JvmField var id : Int = 0,
        @JvmField var key : String? = "",
        @JvmField var value : String? = ""
)
