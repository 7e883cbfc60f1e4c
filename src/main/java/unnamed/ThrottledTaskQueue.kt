/*
 * Collapses bursts of posted tasks so only the latest one runs. Each post adds its task to a
 * mutex-guarded list from an IO coroutine, waits half the interval and starts a drain only if none
 * is running. The drain waits another half interval, takes the newest task, discards the rest,
 * runs it on that IO coroutine, then waits the full interval and repeats until the list is empty.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ThrottledTaskQueue(interval: Long) {

    private var taskId = 0
    private val intervalMs: Long = interval

    // 存储任务的列表，任务按编号存储

    private val pendingTasks: MutableList<Pair<Int, () -> Unit>> = mutableListOf()

    // 用于保护任务列表的互斥锁

    private val taskMutex = Mutex()

    private val draining = AtomicBoolean(false)

    // 主线程与 IO 线程的协程作用域

    companion object {
        private val mainScope = CoroutineScope(Dispatchers.Main)

        private var ioScope= CoroutineScope(Dispatchers.IO)
    }

    /**

    发布一个任务；短时间内多次发布时只执行最后一个。

    @param task 要执行的任务

     */

    fun post(task: () -> Unit) {
        // Each post enqueues under the lock, then waits half the interval (5 ms with an interval
        // of 10) so that posts arriving close together land in the same batch.
        ioScope.launch {
            taskMutex.withLock {

                DebugLog.logger.debug("do last task add shot $taskId")
                pendingTasks.add(Pair(taskId, task))
                taskId++

            }

            // 等待一段时间，再执行任务
            delay(intervalMs / 2)
            // getAndSet checks and claims the drain atomically, so only one coroutine drains;
            // other posts just leave their task in the list.
            if (!draining.getAndSet(true)) {
                // 当前没有在处理队列时，开始处理
                drainTasks()
            }
        }

    }

    /**

    执行最近提交的任务。

     */

    private suspend fun drainTasks() {
        delay(intervalMs / 2)
        taskMutex.withLock {
            if (pendingTasks.isEmpty()) {
                draining.set(false)
                return
            }
        }
        val (lastTaskId, lastTask) = taskMutex.withLock {

            // 队列非空时取出最后一个任务
            val task = if (pendingTasks.isNotEmpty()) {

                // 获取最后一个任务，并清空任务列表

                val (taskId, task) = pendingTasks.last()
                taskId to task

            } else 0 to null
            DebugLog.logger.debug("do last task drop size: ${pendingTasks.size}")

            // Older tasks in the batch are discarded without running.
            pendingTasks.clear()
            task
        }

        // 执行最后一个任务

        lastTask?.also {
            DebugLog.logger.debug("do last task exe shot $lastTaskId")
            it.invoke()
        }

        delay(intervalMs)
        taskMutex.withLock {
            if (pendingTasks.isEmpty()) {
                draining.set(false)
                return
            }
        }
        // draining stays true across the recursion, so posts arriving meanwhile only enqueue and
        // are picked up here.
        drainTasks()
    }
}
