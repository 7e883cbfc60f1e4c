/*
 * Declares an empty class whose only member is an empty, unnamed companion object.
 */
package unnamed

class ConstantsHolder {
    companion object
}
