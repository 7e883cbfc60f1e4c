/*
 * Runs a full-size camera preview with flash control. startPreview reads the stored flash mode and
 * builds a Camera2Controller with it. The inner TextureView is registered as that controller's
 * surface provider, and the controller is attached to a back-camera CameraController that starts
 * the preview. When a surface is requested, the view wraps its SurfaceTexture in a Surface and
 * hands it to the same Camera2Controller. Flash changes from the bus reach only a controller that
 * currently exists; stopPreview releases and drops both controllers.
 */
package com.qihoo.browser.scanner.widget

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.AppPreferences
import unnamed.Camera2Controller
import unnamed.CameraController
import unnamed.CameraSelector
import unnamed.SurfaceProvider
import unnamed.SurfaceSize

/**
 * The camera preview the camera pages hold. It runs the CameraController stack with a
 * Camera2Controller for the back camera, starting in the flash mode stored under "current_flash"
 * and following the "flash" bus while its owner lives.
 */
class BaseCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Set to true by startPreview, after the preview view has been told to start.
     */
    @JvmField
    var isPreviewing = false

    @JvmField
    val mPreviewView = PreviewView(context)

    init {
        addView(mPreviewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // A null event becomes mode 0, and while no preview has been started the safe call drops
        // the change; LiveEventBus ties the observer to the owner's lifecycle.
        LiveEventBus.get<Int>("flash").observe(owner, Observer { mode -> mPreviewView.preview?.setFlashMode(mode ?: 0) })
    }

    fun startPreview() {
        // With nothing stored under "current_flash", the preview starts in mode 0.
        mPreviewView.startPreview(AppPreferences.getInstance().getInt("current_flash", 0))
        isPreviewing = true
    }

    /** The surface the preview draws into. */
    class PreviewView(context: Context) : TextureView(context), SurfaceProvider {
        var controller: CameraController? = null
        var preview: Camera2Controller? = null

        fun startPreview(flashMode: Int) {
            // The field is set before the provider is registered and the camera attached, so a
            // surface request arriving during attach or startPreview already finds this
            // controller.
            val preview = Camera2Controller(PREVIEW_SIZE, flashMode)
            this.preview = preview
            preview.setSurfaceProvider(this)
            controller = CameraController.create(context).also {
                it.attach(CameraSelector.BACK_CAMERA, preview)
                it.startPreview(PREVIEW_SIZE)
            }
        }

        fun stopPreview() {
            controller?.release()
            controller = null
            preview = null
        }

        override fun onSurfaceRequested(size: SurfaceSize) {
            // Before the view has a texture of its own, a new SurfaceTexture is created and set on
            // the view, so later requests reuse it.
            val texture = surfaceTexture ?: SurfaceTexture(false).also { setSurfaceTexture(it) }
            preview?.setPreviewSurface(Surface(texture))
        }
    }

    companion object {
        /**
         * The same 1920x1080 size goes to the Camera2Controller and to
         * CameraController.startPreview.
         */
        private val PREVIEW_SIZE = Size(1920, 1080)
    }
}
