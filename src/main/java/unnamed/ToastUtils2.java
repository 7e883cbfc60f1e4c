/*
 * Shows toasts from any thread by posting the work to a Handler on the main looper. Each new toast
 * cancels the previous one, so at most one toast from here is visible at a time.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils2 {
    /**
     * The last toast shown; it is read and replaced only inside the posted runnable, so only on
     * the main thread.
     */
    static Toast    toast;
    private static Handler  handler;

    public static synchronized void showToast(final Context context, final String content) {
        showToastWithDuration(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * synchronized covers the lazy creation of the handler when several threads call at once.
     */
    public static synchronized void showToastWithDuration(final Context context, final String content, final int duration) {
        // Toast 总是在主线程中显示，因此可以从任意线程调用
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    // The toast is made with null text and then given the content, so both
                    // branches share the setText and show calls below.
                    toast = Toast.makeText(context, null, duration);
                } else {
                    toast = Toast.makeText(context, null, duration);
                }

                toast.setText(content);
                toast.show();
            }
        });
    }
}
