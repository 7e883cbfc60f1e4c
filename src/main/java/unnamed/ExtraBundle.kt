/*
 * Holds one empty Bundle, created per instance, for callers to fill with parameters.
 */
package unnamed

import android.os.Bundle

class ExtraBundle {
    val params: Bundle = Bundle()
}
