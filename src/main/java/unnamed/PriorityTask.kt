/*
 * Wraps a Runnable in a FutureTask that can be ordered among other tasks by priority level, then
 * by an order number, then by a global creation sequence. Three static counters supply these
 * numbers, and setOrder, setLowestPriority and setHighestPriority change a task's place. While
 * running, the task can rename its thread, and unless its failure is marked handled, it rethrows
 * the exception after storing it.
 */
package unnamed

import android.text.TextUtils
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicLong
import kotlin.properties.Delegates

open class PriorityTask<V> constructor(runnable: Runnable, result: V) : FutureTask<V>(runnable, result), Comparable<Any> {
    /**
     * Zero unless set; within one level, smaller values sort first.
     */
    private var order: Long = 0
    private var priority: Priority = Priority.NormalPriority.instance
    /**
     * Comes from a shared counter, so the earlier-created task compares smaller when level and
     * order tie.
     */
    private val creationId = sequenceCounter.getAndIncrement()
    internal var executionMode: ExecutionMode = ExecutionMode.LIGHT

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    var taskId: Int by Delegates.notNull()
    internal var threadName: String? = null
    internal var exceptionHandled: Boolean = false

    abstract class Priority private constructor(internal val level: Int) {
        class NormalPriority private constructor() : Priority(0) {
            companion object {
                val instance = NormalPriority()
            }
        }

        class LowestPriority private constructor() : Priority(-1) {
            companion object {
                val instance = LowestPriority()
            }
        }

        class HighestPriority private constructor() : Priority(1) {
            companion object {
                val instance = HighestPriority()
            }
        }
    }

    override operator fun compareTo(other: Any): Int {
        // Comparing with anything other than a PriorityTask throws ClassCastException from the
        // cast.
        return this.compareWith(other as PriorityTask<*>)
    }

    fun setOrder(order: Long) {
        // Zero is ignored and leaves priority unchanged; any other value also resets priority to
        // normal.
        if (order != 0L) {
            this.priority = Priority.NormalPriority.instance
            this.order = order
        }
    }

    fun setLowestPriority() {
        this.priority = Priority.LowestPriority.instance
        // The counter runs -1, -2, -3 and so on, so each later call yields a smaller order than
        // the one before.
        this.order = cancelledIdCounter.getAndDecrement()
    }

    fun setHighestPriority() {
        this.priority = Priority.HighestPriority.instance
        this.order = idCounter.getAndDecrement()
    }

    val isLogicThread: Boolean
        get() = executionMode === ExecutionMode.LOGIC

    val isMainThreadMode: Boolean
        get() = executionMode === ExecutionMode.MAIN

    // Orders by priority level, then by order, then by creation sequence
    fun compareWith(other: PriorityTask<*>): Int {
        // Lower level compares as smaller: lowest (-1) before normal (0) before highest (1). For
        // example, two highest tasks set in turn get orders 1 and 0, so the second compares
        // smaller.
        if (this.priority.level < other.priority.level) {
            return -1
        }
        if (this.priority.level > other.priority.level) {
            return 1
        }
        if (this.order < other.order) {
            return -1
        }
        if (this.order > other.order) {
            return 1
        }
        if (this.creationId < other.creationId) {
            return -1
        }
        return if (this.creationId > other.creationId) {
            1
        } else 0
    }

    override fun run() {
        var prevName: String? = null
        if (!TextUtils.isEmpty(threadName)) {
            prevName = Thread.currentThread().name
            Thread.currentThread().name = threadName
        }
        // The previous name is restored only if it was saved, that is, only when threadName was
        // non-empty.
        super.run()
        if (!TextUtils.isEmpty(prevName)) {
            Thread.currentThread().name = prevName
        }
    }

    override fun setException(t: Throwable) {
        // Storing the failure first lets get() report it before any rethrow.
        super.setException(t)
        // Unhandled failures are rethrown on the running thread
        if (!exceptionHandled) {
            throw t
        }
    }

    companion object {
        private val idCounter = AtomicLong(1)
        private val cancelledIdCounter = AtomicLong(-1)
        private val sequenceCounter = AtomicLong(0)
    }
}
