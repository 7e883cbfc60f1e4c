/*
 * Holds the camera state that every controller shares: the chosen id and characteristics, the
 * opened device and session, the output surfaces and readers, and the handler that callbacks run
 * on. initialize must run before a subclass can open the camera. release closes the device and
 * readers and sets closing, which the session setup checks before building a session.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraControllerBase {
    protected CameraCaptureSession captureSession;
    protected Surface surface;
    protected ImageReader previewReader;
    protected ImageReader analysisReader;
    protected final int sizeLimit = 256;
    public Float maxZoom;
    protected Rect cropRegion;
    protected final int maxPendingImages = 3;
    /**
     * These are the surfaces the capture session is built with. Camera2Controller puts the preview
     * surface at index 0, and addOutputSurface appends reader surfaces after it.
     */
    protected final List<Surface> outputSurfaces = new ArrayList();
    protected CameraDevice cameraDevice;
    protected CameraManager cameraManager;
    protected CameraCharacteristics characteristics;
    protected CameraSelector cameraSelector;
    protected Rect activeArray;
    /**
     * release sets this before the device closes, and a newly opened device clears it, so a
     * session setup that runs late can see that the camera is going away.
     */
    protected boolean closing = false;
    protected Handler handler;
    protected String cameraId;

    public CameraControllerBase() {

    }

    /**
     * Opens the first camera whose lens faces the way the selector asks. A selector with
     * conflicting facings throws here. maxZoom stays null when the key is absent.
     */
    public final void initialize(CameraSelector cameraSelector, CameraManager cameraManager) throws Exception {
        this.cameraSelector = cameraSelector;
        this.cameraManager = cameraManager;
        this.cameraId = cameraSelector.selectCameraId(cameraManager);
        this.characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
        this.activeArray = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        maxZoom = this.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // This subclass hook is called only after the id, the characteristics, the active array
        // and maxZoom are in place.
        this.onInitialized();
    }

    public final void setPreviewSurface(Surface surface) {
        this.surface = surface;
    }


    final void addOutputSurface(Surface surface) {
        this.outputSurfaces.add(surface);
    }

    public final CameraCharacteristics getCharacteristics() {
        return characteristics;
    }

    public final Rect getActiveArray() {
        return activeArray;
    }

    public final Rect getCropRegion() {
        return cropRegion;
    }

    public void release() {
        if (this.cameraDevice != null) {
            this.closing = true;
            this.cameraDevice.close();
        }

        if (this.previewReader != null) {
            this.previewReader.close();
        }

        if (this.analysisReader != null) {
            this.analysisReader.close();
        }

        cameraManager = null;
        characteristics = null;
        cameraSelector = null;
        cameraDevice = null;
        previewReader = null;
    }

    protected void onInitialized() {
    }
}
