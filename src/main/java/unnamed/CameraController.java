/*
 * Owns up to three camera controllers, one of each kind, that share one CameraManager, and drives
 * them together. attach stores a controller by its type and then initializes every stored
 * controller with the given selector. startPreview opens each controller, and release closes them.
 * Queries for the characteristics or the active array read the first controller present, in a
 * fixed order for each query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

/**
 * 统一管理 相机对象声明周期,
 */
public final class CameraController {
    private CameraManager cameraManager;
    public Camera2Controller previewController;
    public CameraController2 captureController;
    public YuvPreviewController yuvController;

    public static CameraController create(Context context) {
        return new CameraController(context);
    }

    private CameraController(Context context) {
        // The static holder receives the application context, not the context that was passed in.
        ContextHolder.appContext = context.getApplicationContext();
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * 为每个controller初始化
     */
    public final void attach(CameraSelector cameraSelector, CameraControllerBase cameraController) {
        // YuvPreviewController is tested before CameraController2 because it extends it; with the
        // order swapped, a YUV controller would be stored as captureController.
        if (cameraController instanceof YuvPreviewController) {
            this.yuvController = (YuvPreviewController) cameraController;
        } else if (cameraController instanceof CameraController2) {
            this.captureController = (CameraController2) cameraController;
        } else if (cameraController instanceof Camera2Controller) {
            this.previewController = (Camera2Controller) cameraController;
        }
        // Each attach initializes every stored controller again, not only the new one. All three
        // calls share one try, so a failure is printed and the controllers after it in this block
        // stay uninitialized.
        try {
            if (yuvController!=null){
                this.yuvController.initialize(cameraSelector, cameraManager);
            }
            if (captureController!=null){
                this.captureController.initialize(cameraSelector, cameraManager);
            }
            if (previewController!=null){
                this.previewController.initialize(cameraSelector, cameraManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the capture controller, then the preview controller, then the YUV controller;
     * returns null when none is attached.
     */
    public final CameraCharacteristics getCameraCharacteristics() {
        if (captureController!=null){
            return captureController.getCharacteristics();
        }else if (previewController!=null){
            return previewController.getCharacteristics();
        }else if (yuvController!=null){
            return yuvController.getCharacteristics();
        }
        return null;
    }

    public final void release() {
        if (previewController != null) {
            previewController.release();
        }
        if (captureController != null) {
            captureController.release();
        }
        if (yuvController != null) {
            yuvController.release();
        }
        cameraManager = null;
        previewController = null;
        captureController = null;
    }

    @SuppressLint("MissingPermission")
    public final synchronized void startPreview(Size targetSize) {
        // The YUV controller sets up its readers before openCamera, because the analysis reader's
        // surface must be in the output list when the session is built. Any exception stops the
        // remaining controllers from opening.
        try {
            if (previewController != null) {
                previewController.openCamera();
            }
            if (captureController != null) {
                captureController.setupCaptureReader(targetSize);
                captureController.openCamera();
            }
            if (yuvController != null) {
                yuvController.setupCaptureReader(targetSize);
                yuvController.setupImageReader(targetSize);
                yuvController.openCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike getCameraCharacteristics, this prefers the preview controller first.
     */
    public final Rect getActiveArraySize() {
        if (previewController != null) {
            return previewController.getActiveArray();
        }
        if (captureController != null) {
            return captureController.getActiveArray();
        }
        if (yuvController != null) {
            return yuvController.getActiveArray();
        }
        return null;
    }
}
