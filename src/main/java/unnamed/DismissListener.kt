/*
 * Single-method callback, usable as a lambda, that is invoked on a dismissal.
 */
package unnamed

fun interface DismissListener {
    fun onDismiss()
}
