/*
 * Runs camera work on a fixed pool of three named threads fed by an unbounded queue. A task that
 * the pool rejects is logged instead of throwing.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraExecutor implements Executor {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Names run CameraThreads_core_camera_0, _1, _2 and so on. The factory is static, so
            // the count is shared by every CameraExecutor.
            thread.setName(String.format(Locale.US, "CameraThreads_core_camera_%d", counter.getAndIncrement()));
            return thread;
        }
    };
    private final Object lock = new Object();
    /**
     * Core and maximum size are both three, with no keep-alive, so at most three tasks run at once
     * and the rest wait in the queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            3,
            3,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory);

    {
        this.executor.setRejectedExecutionHandler(CameraExecutor::onTaskRejected);
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.executor.execute(command);
        }

    }

    // 任务被拒绝执行异常处理
    private static void onTaskRejected(final Runnable runnable, final ThreadPoolExecutor executor) {
        // The rejected task is dropped after this log line, and execute returns normally.
        String message = "A rejected execution occurred in CameraExecutor!";
        Log.e("CameraExecutor", message);
    }
}
