/*
 * Opens a camera2 device on the given executor, builds a capture session from outputSurfaces once
 * the device opens, and then starts a repeating preview request into analysisReader when one is
 * set. setupCaptureReader adds its JPEG reader's surface through addOutputSurface, so it is called
 * before openCamera for that surface to be in the session. When the constructor gets a lifecycle
 * owner, ON_DESTROY on that owner calls release. Device callbacks run on the executor; session
 * callbacks and the repeating request run on the main looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.util.concurrent.Executor;

/**
 * The capture controller of the stack: a JPEG reader for still pictures beside the preview, and
 * the repeating request that feeds the analysis reader of a subclass (YuvPreviewController). It
 * opens the camera on its executor and releases it when its owner is destroyed.
 */
public class CameraController2 extends CameraControllerBase implements LifecycleObserver {
    private final Executor executor;

    /**
     * Only the executor is kept. A null owner means nothing calls release automatically, so the
     * caller must call it.
     */
    public CameraController2(Executor executor, LifecycleOwner lifecycleOwner, Size size, int lensFacing) {
        this.executor = executor;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroyed() {
        release();
    }

    /** The still-picture reader, at the camera's JPEG size closest to targetSize. */
    public void setupCaptureReader(Size targetSize) {
        // Picks the listed JPEG size closest in area to the target, or the target itself when none
        // are listed. For example, a 1920×1080 target (2,073,600) picks 1280×720 (a difference of
        // 1,152,000) over 4032×3024 (a difference of 10,119,168).
        Size size = CameraSizeSelector.selectSize(this.characteristics, ImageFormat.JPEG, targetSize);
        // maxPendingImages limits how many JPEG images the reader holds at once.
        this.previewReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, maxPendingImages);
        addOutputSurface(this.previewReader.getSurface());
    }

    @SuppressLint("MissingPermission")
    public final synchronized void openCamera() throws Exception {
        // Without a manager or selector, this returns silently: no callback runs and no session is
        // made.
        if (this.cameraManager == null || this.cameraSelector == null) return;
        this.cameraManager.openCamera(cameraId, executor, new CameraDevice.StateCallback() {
            public final void onOpened(CameraDevice device) {
                // closing is cleared before createSession, which returns early while it is set.
                closing = false;
                cameraDevice = device;
                try {
                    createSession(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The device is closed, but the cameraDevice field still refers to it.
            public final void onDisconnected(CameraDevice device) {
                device.close();
            }

            public final void onError(CameraDevice device, int error) {
                device.close();
            }
        });
    }

    private synchronized void createSession(CameraDevice device) throws Exception {
        if (closing) return;
        device.createCaptureSession(outputSurfaces, new CameraCaptureSession.StateCallback() {
            public final void onConfigured(CameraCaptureSession session) {
                captureSession = session;
                // With no analysis reader, the session is kept but no repeating request starts.
                if (analysisReader == null) return;
                try {
                    CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    builder.addTarget(analysisReader.getSurface());
                    // The repeating request targets only the analysis surface; the JPEG reader
                    // gets no frames from it.
                    session.setRepeatingRequest(builder.build(), null, new Handler(Looper.getMainLooper()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed configuration is ignored, and captureSession keeps its earlier value.
            public final void onConfigureFailed(CameraCaptureSession session) {
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
