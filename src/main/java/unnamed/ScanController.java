package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceView;

/**
 * The barcode scanner's camera (the android.hardware.Camera of the device): prepared off the main
 * thread, started, and asked for one preview frame at a time.
 */
public final class ScanController {
    private static ScanController instance;

    public final ScanCamera camera = new ScanCamera();
    /** Told when scanning begins, and of errors when it is also an ErrorCallback. */
    public ScanBeginCallback callback;

    public static synchronized ScanController getInstance() {
        if (instance == null) {
            instance = new ScanController();
        }
        return instance;
    }

    /** Opens the back camera; a callback that is a SurfaceView shows the preview. */
    public void prepareAsync(final PreparedCallback prepared) {
        new Thread(() -> {
            try {
                camera.open(prepared instanceof SurfaceView ? (SurfaceView) prepared : null);
                prepared.onPrepared();
            } catch (Exception e) {
                e.printStackTrace();
                if (prepared instanceof ErrorCallback) {
                    ((ErrorCallback) prepared).onError(1);
                }
            }
        }, "ScanController").start();
    }

    public void start() {
        camera.startPreview();
        if (callback != null) {
            callback.onScanBegin();
        }
    }

    public static final class ScanCamera {
        Camera device;

        synchronized void open(SurfaceView view) throws Exception {
            if (device == null) {
                device = Camera.open();
            }
            if (view != null) {
                device.setPreviewDisplay(view.getHolder());
            }
        }

        synchronized void startPreview() {
            if (device != null) {
                device.startPreview();
            }
        }

        /** The next preview frame goes to handler as message what: arg1 width, arg2 height, obj the NV21 bytes. */
        public synchronized void requestPreviewFrame(final Handler handler, final int what) {
            if (device == null) {
                return;
            }
            device.setOneShotPreviewCallback((data, camera) -> {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public interface PreparedCallback {
        void onPrepared();
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface ErrorCallback {
        void onError(int reason);
    }

    public interface ScanBeginCallback {
        void onScanBegin();
    }
}
