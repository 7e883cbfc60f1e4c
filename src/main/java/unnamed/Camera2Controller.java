/*
 * Runs a Camera2 preview with flash, digital zoom by crop region and tap-to-focus, on its own
 * CameraThread. openCamera opens the selected device, and onOpened stores it and calls
 * createCaptureSession. onConfigured then applies the flash mode, builds previewRequest and starts
 * it repeating. Later changes to flash, zoom or focus edit the shared requestBuilder and reissue
 * the repeating request, and they only reach the camera once both the builder and the session
 * exist. initialize from the base class must run first, and a preview surface must be set before
 * the device opens.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

/**
 * 传统画面裁剪
 * 注意与{@link YuvPreviewController}有区别
 */
public class Camera2Controller extends CameraControllerBase {
    private final Size outputSize;
    private final HandlerThread thread;
    private SurfaceSize previewSize;
    private MeteringRectangle[] afRegions;
    private MeteringRectangle[] aeRegions;
    protected CaptureRequest.Builder requestBuilder;
    protected CaptureRequest previewRequest;
    /**
     * The current mode, 0 to 3 as applyFlashMode maps them; isTorchEnabled reads it.
     */
    protected int flashMode;

    // 0=off 1=on 2=torch 3=auto
    public Camera2Controller(Size size, int flashMode) {
        // Every callback and repeating request from this controller runs on this thread's looper.
        // The thread is started here so that the handler can be built from it.
        this.thread = new HandlerThread("CameraThread");
        this.outputSize = size;
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        this.flashMode = flashMode;
    }

    /**
     * Every provider receives the same -1 x -1 SurfaceSize; this class never replaces it.
     */
    public final void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        if (this.previewSize == null) {
            Size size = new Size(-1, -1);
            this.previewSize = new SurfaceSize(size);
        }

        surfaceProvider.onSurfaceRequested(previewSize);
    }

    /**
     * 打开相机，成功后创建预览会话
     */
    @SuppressLint("MissingPermission")
    public final synchronized void openCamera() throws Exception {
        // Does nothing until initialize has run, or after release has cleared the manager.
        if (this.cameraManager != null && this.cameraSelector != null) {
            // The callback runs on handler, so onOpened and the session setup it triggers happen
            // on CameraThread. Disconnect and error are ignored and leave cameraDevice as it was.
            this.cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                public final void onOpened(CameraDevice device) {
                    // A reopened device clears the closing flag left by an earlier release.
                    closing = false;
                    cameraDevice = device;
                    try {
                        createCaptureSession();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                public final void onDisconnected(CameraDevice device) {
                }

                public final void onError(CameraDevice device, int error) {
                }


            }, handler);
        }
    }

    /**
     * 创建预览会话，设备已关闭时不创建
     */
    synchronized void createCaptureSession() throws Exception {
        if (!this.outputSurfaces.contains(this.surface)) {
            this.outputSurfaces.add(0, this.surface);
        }
        // No session is built once release has set closing or dropped the device. The preview
        // surface always goes first in the outputs, once.
        if (cameraDevice == null || this.closing) return;
        // A fresh TEMPLATE_PREVIEW builder replaces any earlier one, so crop and focus settings
        // made before this point are not carried over. flashMode is the exception, because
        // onConfigured applies it again.
        this.requestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        this.requestBuilder.addTarget(this.surface);
        // When a subclass has created an analysis reader, that reader receives every preview frame
        // alongside the display surface.
        if (this.analysisReader != null) {
            this.requestBuilder.addTarget(this.analysisReader.getSurface());
        }
        this.cameraDevice.createCaptureSession(this.outputSurfaces, new CameraCaptureSession.StateCallback() {
            public final void onConfigured(CameraCaptureSession session) {
                try {
                    captureSession = session;
                    // The flash keys go into the builder before build(), so the first repeating
                    // request already uses the chosen mode.
                    applyFlashMode();
                    previewRequest = requestBuilder.build();
                    // A failure here is printed, and the session is left with no repeating
                    // request.
                    session.setRepeatingRequest(previewRequest, null, handler);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            public final void onConfigureFailed(CameraCaptureSession session) {
            }
        }, this.handler);
    }

    public final synchronized void setFlashMode(int flashMode) {
        // Setting the same mode twice does nothing. Before the session exists the new mode is only
        // stored, and onConfigured applies it later.
        if (this.flashMode == flashMode) return;
        this.flashMode = flashMode;
        if (this.requestBuilder != null) {
            this.applyFlashMode();
            if (this.captureSession != null) {
                try {
                    // The request is built from the builder rather than from previewRequest, so
                    // zoom and focus settings already in the builder are kept.
                    this.captureSession.setRepeatingRequest(this.requestBuilder.build(), null, this.handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean isTorchEnabled() {
        return flashMode == 2;
    }

    /**
     * Maps flashMode onto the control, AF, AE and flash keys. Mode 1 fires the flash on every
     * capture, and mode 3 leaves the flash to auto exposure. Any other value sets nothing, so the
     * builder keeps its previous keys.
     */
    final void applyFlashMode() {
        switch (this.flashMode) {
            case 0:
                this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case 1:
                this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case 2:
                // The torch lights only when AE mode is plain ON, because under a flash AE mode
                // the exposure routine controls the flash itself.
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                break;
            case 3:
                this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
        }

    }

    @Override
    public void release() {
        super.release();
        // quitSafely lets callbacks already queued on CameraThread finish before the thread stops.
        this.thread.quitSafely();
    }

    /**
     * zoom is the fraction of the active array that is kept. Width 4000, height 3000 and zoom 0.5
     * give margins of 2000 and 1500 and a crop of (1000, 750, 3000, 2250); zoom 1 keeps the full
     * array.
     */
    public final void setZoom(float zoom) {
        try {
            int marginX = activeArray.width() - Math.round(activeArray.width() * zoom);
            int marginY = activeArray.height() - Math.round(activeArray.height() * zoom);
            this.cropRegion = new Rect(marginX / 2, marginY / 2, activeArray.width() - marginX / 2, activeArray.height() - marginY / 2);
            // Without a session the crop is only remembered in cropRegion and is not put into any
            // request.
            if (this.requestBuilder != null && this.captureSession != null) {
                this.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                this.captureSession.setRepeatingRequest(this.requestBuilder.build(), null, this.handler);
            }
        } catch (Exception e) {
            // Errors such as a null activeArray before initialize are printed, and the call
            // returns.
            e.printStackTrace();
        }

    }

    public final void setFocusRegions(MeteringRectangle afRect, MeteringRectangle aeRect) {
        try {
            if (this.requestBuilder != null && this.captureSession != null) {
                int[] availableModes = this.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                int afMode;
                if (availableModes != null && availableModes.length != 0) {
                    // 优先使用AUTO对焦模式，不支持时使用第一个可用模式
                    afMode = availableModes[0];
                    for (int mode : availableModes) {
                        if (mode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                            afMode = mode;
                            break;
                        }
                    }
                } else {
                    afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                }
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
                this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                // Each array holds one element and is reused, so a later call replaces the single
                // region rather than adding another.
                if (this.afRegions == null) {
                    this.afRegions = new MeteringRectangle[]{afRect};
                } else {
                    this.afRegions[0] = afRect;
                }

                if (this.aeRegions == null) {
                    this.aeRegions = new MeteringRectangle[]{aeRect};
                } else {
                    this.aeRegions[0] = aeRect;
                }

                // AF and AE regions are set only when the device reports room for at least one
                // region of that kind.
                if (this.hasMeteringRegions(true)) {
                    this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, this.afRegions);
                }

                if (this.hasMeteringRegions(false)) {
                    this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, this.aeRegions);
                }

                // The repeating request carries trigger IDLE, so frames do not keep restarting
                // focus. The single capture with START begins one focus scan, and the builder goes
                // back to IDLE for the repeating requests that zoom and flash build later.
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                this.captureSession.setRepeatingRequest(this.requestBuilder.build(), null, this.handler);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                this.captureSession.capture(this.requestBuilder.build(), null, this.handler);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the AF region limit when af is true and the AE limit otherwise. A missing key unboxes
     * into a NullPointerException, which is caught and counts as zero.
     */
    private boolean hasMeteringRegions(boolean af) {
        int maxRegions = 0;
        try {
            if (af) {
                maxRegions = this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            } else {
                maxRegions = this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            maxRegions = 0;
        }

        return maxRegions > 0;
    }

    public final Size getOutputSize() {
        return this.outputSize;
    }
}
