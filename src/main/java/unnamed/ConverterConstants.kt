/*
 * Declares TAG, a top-level read-only string visible across the package.
 */
package unnamed

val TAG = "ZyunPdfConverter"
