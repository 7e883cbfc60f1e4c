/*
 * Holds the shared state of an asynchronous task: the PriorityTask future that runs it, a
 * lifecycle status that starts at PENDING, and an atomic cancelled flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

abstract class BusyAsyncTask<Params, Progress, Result> {
    internal var future: PriorityTask<Result>? = null

    /**
     * Volatile so that a status change made on one thread is seen by other threads.
     */
    @Volatile
    internal var status: AsyncStatus? = AsyncStatus.PENDING

    internal val cancelled = AtomicBoolean()

    enum class AsyncStatus {
        PENDING,
        RUNNING,
        FINISHED
    }

    companion object {
        private val TAG = "BusyAsync"
    }
}
