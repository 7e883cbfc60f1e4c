/*
 * Dialog with a spinning image that stays up until a local model reports that it is loaded.
 * showLoading shows the dialog, starts an endless rotation, then begins polling. Every 2 seconds
 * an IO coroutine waits and then, on the main thread, asks LocalModelLoader whether the model is
 * loaded; it either dismisses the dialog or schedules another check. The button or an outside
 * touch also closes the dialog, and polling stops once it is no longer showing. The two scopes sit
 * in the companion and are shared by every instance.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.qihoo.browser.scanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingDialog(ctx: Context) : Dialog(ctx) {

    private val animView: ImageView;

    init {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.local_model_loading_dialog);
        animView = findViewById(R.id.lmld_anim);
        window?.attributes?.dimAmount = 0.5f;
        findViewById<View>(R.id.lmld_button).setOnClickListener {
            dismiss();
        }
    }

    fun showLoading() {
        super.show();
        animView.clearAnimation();
        animView.visibility = View.VISIBLE;
        // Pivots at half width and height relative to the view itself, so the image spins about
        // its centre, one turn every 1.2 seconds.
        val anim = RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        );
        anim.duration = 1200L;
        anim.repeatCount = Animation.INFINITE;
        anim.repeatMode = Animation.RESTART;
        anim.interpolator = LinearInterpolator();
        animView.clearAnimation();
        animView.startAnimation(anim);
        scheduleDismiss();
    }

    // Checks every 2 seconds until the model is loaded, then closes the dialog.
    fun scheduleDismiss() {
        // Once the dialog is closed, this guard ends the polling loop the next time a check
        // reschedules.
        if (!isShowing) return;
        ioScope.launch {
            delay(2000L);
            // The load check and dismiss run on the main thread, because dismiss touches views.
            mainScope.launch {
                if (LocalModelLoader.isModelLoaded(true)) {
                    if (isShowing) {
                        dismiss();
                    }
                } else {
                    scheduleDismiss();
                }
            }
        }
    }

    override fun dismiss() {
        // Makes repeated dismiss calls from the button, a poll or an outside touch do nothing
        // after the first.
        if (!isShowing) return;
        animView.clearAnimation();
        animView.visibility = View.GONE;
        super.dismiss();
    }

    companion object {

        private val ioScope = CoroutineScope(Dispatchers.IO);

        private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main);
    }
}
