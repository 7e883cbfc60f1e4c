package unnamed;

public abstract class BaseAsyncTask {
    protected OperationType task;

    public static String TAG = "bad";

    /* creates the shared scheduler if it does not exist yet */
    public void prepare() {
        // Only the side effect matters here: the first caller's thread fixes where the scheduler
        // posts its work.
        MainThreadExecutor.getExecutor();
    }
}
