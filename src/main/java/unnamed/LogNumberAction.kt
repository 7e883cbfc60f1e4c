/*
 * A Number callback that logs the value truncated to an Int.
 */
package unnamed

object LogNumberAction : Function1<Number, Unit> {
    override operator fun invoke(num: Number): Unit {
        DebugLog.logger.debug("current num: ${num.toInt()}")
    }
}
