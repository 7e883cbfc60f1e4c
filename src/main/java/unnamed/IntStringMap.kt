/*
 * Holds a process-wide Int-to-String table in a companion object; getValue returns an empty string
 * for keys never put.
 */
package unnamed

class IntStringMap {
    companion object Store {

        private val values = HashMap<Int, String>()

        fun  getValue(key: Int): String {
            return values[key] ?: ""
        }

        fun putValue(key: Int, value: String) {
            values[key] = value
        }
    }
}
