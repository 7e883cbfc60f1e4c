package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 后台任务执行器
 */
public class BackgroundTaskRunner {

    /**
     * 缓存队列上限
     */
    private static final int CACHE_SIZE = 10;

    /**
     * 日志标签
     */
    private static String logTag = "bjt";

    /**
     * 任务队列
     */
    private static ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<>(CACHE_SIZE);

    /**
     * 启动后台工作线程
     */
    public static void startWorker() {
        Thread workerThread;
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Runnable job = taskQueue.take();
                        job.run();
                    } catch (InterruptedException | RuntimeException err) {
                        // A failing task is reported and the worker goes on with the next one.
                        err.printStackTrace();
                    }
                }
            }
        });
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.setName("HelperThread");
        workerThread.start();
    }

    /**
     * 执行后台任务
     */
    public static void execute(Runnable task) {
        // Past CACHE_SIZE waiting tasks the queue refuses the task instead of throwing at the caller.
        taskQueue.offer(task);
    }
}
