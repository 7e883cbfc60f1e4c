package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class MainThreadExecutor implements Executor {
    /**
     * This uses the looper of the thread that builds the instance, not necessarily the main
     * thread. Looper.myLooper() returns null on a thread without a looper.
     */
    private final Handler mainHandler =
            new Handler(Looper.myLooper());
    private static MainThreadExecutor instance;
    private final Scheduler executor;

    /**
     * private constructor for the MainThreadExecutor class
     */
    private MainThreadExecutor() {
        executor = Schedulers.from(this);
    }

    /**
     * get the shared scheduler that posts its work to the handler
     * of the thread that first called this method
     */
    public static synchronized Scheduler getExecutor() {
        // The method is synchronized, so concurrent first calls still create just one instance.
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance.executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Each runnable runs later on the looper thread captured at construction, never inline on
        // the calling thread.
        mainHandler.post(runnable);
    }
}
