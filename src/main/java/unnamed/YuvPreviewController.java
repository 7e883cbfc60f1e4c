/*
 * Adds barcode scanning and corner detection to a camera controller by feeding YUV frames from an
 * analysis ImageReader to a private handler thread. setupImageReader creates the reader and
 * registers its surface before the camera opens. Each frame is throttled, converted to NV21 and
 * posted as message 1 for barcodes or 2 for corners, with width and height in arg1 and arg2. While
 * scanning is on, no frames go to corner detection. The reader callback and the handler thread
 * share the busy flags and last-run times kept on BarcodeScanner and CornerTask.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Size;

import java.util.concurrent.Executor;
import com.google.zxing.Result;

/**
 * 包含{@link BarcodeScanner} 用于扫码，实现相机预览与条码识别预览功能
 * 四角识别可通过{@link #setDetectCorners(boolean)}开关
 */
public final class YuvPreviewController extends CameraController2 {
    private final HandlerThread handlerThread;
    public final BarcodeScanner scanner;
    final CornerTask cornerDetector;
    /**
     * This field hides the inherited handler field, and the work posted by postFrame runs on
     * yuvImageReaderThread.
     */
    private final Handler handler;

    public YuvPreviewController(Executor executor,
                                LifecycleOwner lifecycleOwner,
                                Size size, int lensFacing) {
        super(executor, lifecycleOwner,size,lensFacing);
        this.handlerThread = new HandlerThread("yuvImageReaderThread");

        this.scanner = new BarcodeScanner(this);
        this.cornerDetector = new CornerTask(this);

        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        BarcodeScanner barcodeScanner = scanner;
                        byte[] data = (byte[]) msg.obj;
                        if (barcodeScanner.brightnessCallback != null) {
                            // Before decoding, the listener receives the negation of
                            // BrightnessDetector.updateBrightness for this frame's bytes as its
                            // dark flag.
                            barcodeScanner.brightnessCallback.onBrightnessChanged(!BrightnessDetector.updateBrightness(data));
                        }
                        Result result = barcodeScanner.detector.decode(data, msg.arg1, msg.arg2);
                        // 只回调一次结果，回调后停止扫码
                        if (barcodeScanner.resultCallback != null && result != null && barcodeScanner.scanning) {
                            // The volatile flag is cleared before the listener runs, so the reader
                            // thread stops posting scan frames even while the callback is still
                            // busy.
                            barcodeScanner.scanning = false;
                            barcodeScanner.resultCallback.onResult(result);
                        }
                        // The flag is cleared and the time stamped after every decode, whether it
                        // succeeded or not, so the 500 ms gap counts from the end of the last
                        // decode. A decode ending at t=2000 lets the next frame through at t=2500
                        // or later.
                        barcodeScanner.busy = false;
                        barcodeScanner.lastScanTime = System.currentTimeMillis();
                        break;
                    }
                    case 2:
                        // This handler leaves cornerDetector.busy alone.
                        cornerDetector.processFrame(msg);
                }

            }
        };

    }

    /**
     * 创建YUV格式的ImageReader，用于扫码和识别四角
     */
    public void setupImageReader(Size size) {
        Size outputSize = CameraSizeSelector.selectSize(this.characteristics, ImageFormat.YUV_420_888, size);
        // The reader holds at most two images, so each acquired image has to be closed before more
        // can be acquired.
        this.analysisReader = ImageReader.newInstance(outputSize.getWidth(), outputSize.getHeight(),
                ImageFormat.YUV_420_888, 2);
        this.addOutputSurface(this.analysisReader.getSurface());
        if (this.analysisReader != null) {
            // Because the handler is null, the listener runs on the looper of the thread that
            // calls setupImageReader.
            this.analysisReader.setOnImageAvailableListener((reader) -> {
                this.onImageAvailable(reader);
            }, null);
        }

    }

    private void onImageAvailable(final ImageReader reader) {
        try {
            // acquireLatestImage discards older queued frames, so a slow consumer always gets the
            // newest one.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            if (scanner.scanning) {
                long currentTimeMillis = System.currentTimeMillis();
                // Frames are skipped for 500 ms after the last decode finished, and also while a
                // decode is still in flight.
                if (currentTimeMillis - scanner.lastScanTime >= 500 && !scanner.busy){
                    scanner.busy = true;
                    long convertStart = System.currentTimeMillis();
                    byte[] array = YuvConverter.imageToNv21(image);
                    DebugLog.logger.debug("扫码yuv转字节数组耗时："+(System.currentTimeMillis() - convertStart));
                    scanner.camera.postFrame(1, image.getWidth(), image.getHeight(), array);
                }
            } else if (cornerDetector.detectCorners) {
               long currentTimeMillis = System.currentTimeMillis();
               // Corner detection runs at most once a second, behind the same kind of busy gate.
               if (currentTimeMillis - cornerDetector.lastCornerTime >= 1000 && !cornerDetector.busy){
                   cornerDetector.busy = true;
                   long convertStart = System.currentTimeMillis();
                   byte[] array = YuvConverter.imageToNv21(image);
                   DebugLog.logger.debug("识别四角yuv转字节数组耗时："+(System.currentTimeMillis() - convertStart));
                   if (cornerDetector.detectCorners){
                       cornerDetector.controller.postFrame(2, image.getWidth(), image.getHeight(), array);
                   } else {
                       // No frame goes out, so nothing would clear the flag.
                       cornerDetector.busy = false;
                   }
               }
            }
            // The image is closed whether or not a frame was posted, which returns its buffer to
            // the reader.
            image.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void setResultListener(ResultListener resultListener) {
        this.scanner.resultCallback = resultListener;
    }

    public final void setBrightnessListener(BrightnessListener brightnessListener) {
        this.scanner.brightnessCallback = brightnessListener;
    }

    public final void setCornersListener(CornersListener cornersListener) {
        this.cornerDetector.cornersCallback = cornersListener;
    }

    public final void setDetectCorners(boolean detectCorners) {
        this.cornerDetector.detectCorners = detectCorners;
    }

    /**
     * The flag is volatile and read on the reader callback thread, so the next frame sees the
     * change.
     */
    public final void startScanning() {
        this.scanner.scanning = true;
    }

    public final void stopScanning() {
        this.scanner.scanning = false;
    }

    public final void postFrame(int task, int width, int height, byte[] data) {
        // The byte array travels as the message object, without being copied.
        this.handler.obtainMessage(task, width, height, data).sendToTarget();
    }

    @Override
    public final void release() {
        super.release();
        // This quits after the base release, and quitSafely lets frames already queued finish
        // before the thread ends.
        this.handlerThread.quitSafely();
    }

    public final static class Builder {
        private Executor executor = new CameraExecutor();
        public LifecycleOwner owner;
        public Size size;
        public int rotation = 0;

        public final YuvPreviewController build() {
            return new YuvPreviewController(executor, owner, size, rotation);
        }
    }
}
