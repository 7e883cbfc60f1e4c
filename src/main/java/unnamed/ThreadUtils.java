/*
 * Runs Runnables on the main thread or on one shared background thread, each reached through a
 * lazily created Handler. The background HandlerThread starts on first use and is never stopped,
 * so background posts run one at a time in posting order. The runOr variants run the task inline
 * when the caller is already on the target looper and post it otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程相关工具类
 */

public class ThreadUtils
{

    private static final Object mainLock = new Object();

    private static boolean mainOverridden = false;

    private static Handler mainHandler = null;

    private static Handler getMainHandler()
    {
        // The whole check runs under mainLock on every call, unlike the background getter, which
        // first tests without the lock.
        synchronized (mainLock)
        {
            if (mainHandler == null)
            {
                if (mainOverridden)
                {
                    throw new RuntimeException("Did not yet override the UI thread");
                }
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    private static final Object backgroundLock = new Object();

    private static Handler backgroundHandler = null;

    private static Handler getBackgroundHandler()
    {
        // Double-checked: the unlocked test skips the lock once the handler exists, and the locked
        // test stops two threads from starting two background threads.
        if (backgroundHandler == null)
        {
            synchronized (backgroundLock)
            {
                if (backgroundHandler == null)
                {
                    HandlerThread backgroundThread = new HandlerThread("browser-adsdk-daemon-thread");
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static void postBackground(Runnable runnable)
    {
        getBackgroundHandler().post(runnable);
    }

    /**
     * 如果是这个线程，直接运行，否则丢到后台线程运行 Run the runnable on the background thread if we're not already there.
     * Otherwise, run directly.
     */
    public static void runOrPostBackground(Runnable runnable)
    {
        // Compares loopers, so code already on the background thread runs synchronously instead of
        // queueing behind pending work.
        if (Looper.myLooper() == getBackgroundHandler().getLooper())
        {
            runnable.run();
        } else
        {
            getBackgroundHandler().post(runnable);
        }
    }

    public static void postBackgroundDelayed(long delayMs, Runnable runnable)
    {
        getBackgroundHandler().postDelayed(runnable, delayMs);
    }

    /**
     * 如果是主线程，直接运行，否则丢到主线程运行 Run the runnable on the main thread (UI thread) if we're not already there. Otherwise, run
     * directly.
     * 
     * @param runnable The runnable.
     */
    public static void runOrPostMain(Runnable runnable)
    {
        boolean isMain = getMainHandler().getLooper() == Looper.myLooper();
        if (isMain)
        {
            runnable.run();
        } else
        {
            getMainHandler().post(runnable);
        }
    }

    public static void postMain(Runnable runnable)
    {
        getMainHandler().post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMSec)
    {
        getMainHandler().postDelayed(runnable, delayMSec);
    }

    /**
     * 与上一个方法相同，仅参数顺序相反
     */
    public static void postMainDelayed(long delayedMs, Runnable runnable)
    {
        getMainHandler().postDelayed(runnable, delayedMs);
    }

    /**
     * Removes only pending posts of this same Runnable instance from the main queue; a task that
     * is already running is not stopped.
     */
    public static void removeMainCallbacks(Runnable runnable)
    {
        getMainHandler().removeCallbacks(runnable);
    }

}
