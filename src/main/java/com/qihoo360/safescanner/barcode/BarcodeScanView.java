/*
 * Shows the camera preview on a surface and decodes barcodes from preview frames on a separate
 * HandlerThread. ScanController callbacks arrive through onPrepared, onComplete, onError and
 * onScanBegin, and each is reposted to uiHandler, which forwards it to the matching listener; the
 * scan-begun message starts the frame loop. DecodeHandler asks the camera for a frame, crops and
 * rotates it in portrait using the cursor view's frame rectangle, and decodes it with ZXing; it
 * then either requests the next frame or posts the result to uiHandler. The decode thread is
 * started from surfaceCreated when auto-prepare, canPrepare and a set permission status allow it,
 * or otherwise by an explicit startDecodeThread call, and it is quit when the surface is
 * destroyed.
 */
package com.qihoo360.safescanner.barcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;

import java.util.Hashtable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import unnamed.Logger2;
import unnamed.ScanController;
import unnamed.ScanCursorView;
import unnamed.SensitiveWordFilter;

/**
 * uiHandler and DecodeHandler are non-static inner handlers that hold a reference to this view,
 * and that is the case the HandlerLeak lint check reports.
 */
@SuppressLint("HandlerLeak")
public class BarcodeScanView extends SurfaceView implements SurfaceHolder.Callback, ScanController.PreparedCallback,
        ScanController.CompleteCallback, ScanController.ErrorCallback, ScanController.ScanBeginCallback
{
    /**
     * Starts at -1, which surfaceCreated treats as a reason to wait for the caller; any other
     * value lets it start decoding on its own.
     */
    private int permissionStatus;
    public ScanController    scanner;
    public ScanCursorView   scanCursorView;

    private OnPreparedListener preparedListener;
    private OnCompleteListener completeListener;
    private OnDecodeResultListener decodeResultListener;
    private OnErrorListener errorListener;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view. It handles 1 (prepared), 2 (scan begun), 4 (error, reason in arg1) and
     * 5 (decoded Result in obj).
     */
    public Handler uiHandler;
    public DecodeHandler          decodeHandler;

    /**
     * Must be true, together with autoPrepare and a permission status other than -1, for
     * surfaceCreated to start decoding by itself.
     */
    public boolean canPrepare;
    public boolean surfaceReady;
    private boolean autoPrepare;

    /**
     * Kept across frames and used only by decode(), which runs on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Together with lastResult, holds the state for confirmResult. scanCount is only ever 0 or 1,
     * and lastResult holds the text of a pending first EAN/UPC read.
     */
    private int                   scanCount;

    private String lastResult;

    /**
     * defStyle is not passed on, so the superclass always receives 0. Listeners start null, so
     * each forward in uiHandler is skipped until its setter is called.
     */
    private BarcodeScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        preparedListener = null;
        completeListener = null;
        decodeResultListener = null;
        errorListener = null;
        uiHandler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    default:
                        break;

                    case 1:
                        Logger2.logDebug("BarcodeScanView", "UIhandler:MSG_SCAN_PREPARED");
                        if (preparedListener != null) {
                            preparedListener.onPrepared();
                        }
                        break;

                    case 4:
                        // The black background covers the surface after an error; case 2 makes it
                        // transparent again when a scan begins.
                        setBackgroundColor(Color.BLACK);
                        if (errorListener != null) {
                            errorListener.onError(message.arg1);
                        }
                        break;

                    case 5:
                        Logger2.logDebug("BarcodeScanView", "UIhandler:MSG_BARCODE_RESULT");
                        if (decodeResultListener != null) {
                            decodeResultListener.onDecodeResult((Result) message.obj);
                        }
                        break;

                    case 3:
                        break;

                    case 2:
                        Logger2.logDebug("BarcodeScanView", "UIhandler:MSG_SCAN_BEGINNED");
                        // Starts the decode loop with one frame request, which DecodeHandler keeps
                        // renewing until a result is accepted. If no decode thread exists yet,
                        // nothing is requested.
                        if (decodeHandler != null) {
                            decodeHandler.requestFrame();
                        }
                        setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
            }
        };
        autoPrepare = true;
        permissionStatus = -1;
        surfaceReady = false;
        scanCount = 0;
        lastResult = "";
        initView();
    }

    public int getPermissionStatus() {
        return permissionStatus;
    }

    public void setPermissionStatus(int permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    /**
     * Binarizes the luminance with HybridBinarizer and decodes with MultiFormatReader's default
     * readers, because the hints are empty. NotFoundException means this frame held no code and
     * becomes null. The reset in finally clears reader state so each frame starts fresh, even when
     * decoding throws.
     */
    final Result decode(LuminanceSource src) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(src));
        try {
            Hashtable hints = new Hashtable();
            reader.setHints(hints);
            return reader.decode(image);
        } catch (NotFoundException exp) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void resetScanState() {
        scanCount = 0;
        lastResult = "";
    }

    public BarcodeScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this view as the holder's callback ties the decode thread to surfaceCreated
        // and surfaceDestroyed.
        holder.addCallback(this);
        scanner = ScanController.getInstance();
    }

    /**
     * A decoderType of 2 picks the SQUARE cursor and any other value picks RECTANGULAR; the value
     * is also sent to the decode thread as message 6.
     */
    public void setDecoderType(int decoderType) {
        if (scanCursorView != null) {
            ScanCursorView.CursorMode cursorMode = decoderType == 2 ? ScanCursorView.CursorMode.SQUARE
                            : ScanCursorView.CursorMode.RECTANGULAR;
            scanCursorView.setCursorMode(cursorMode);
        }
        if (decodeHandler != null)
            decodeHandler.obtainMessage(6, Integer.valueOf(decoderType)).sendToTarget();
    }

    /**
     * Restarts the frame loop after an accepted result has stopped it; it does nothing if no
     * decode thread is running.
     */
    public final void requestFrame() {
        if (decodeHandler != null)
            decodeHandler.obtainMessage(7).sendToTarget();
    }

    public final void startDecodeThread() {
        // An earlier decode thread is quit, so only one frame loop runs.
        quitDecodeThread();
        // This view is passed as the prepare callback, so readiness comes back through onPrepared
        // and message 1.
        scanner.prepareAsync(this);
        HandlerThread decoderThread = new HandlerThread("decodeThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        decoderThread.start();
        decodeHandler = new DecodeHandler(decoderThread.getLooper());
    }

    /**
     * Expects startDecodeThread to have run, because the scan-begun message only requests a frame
     * when decodeHandler exists.
     */
    public final void startScan() {
        scanner.callback = this;
        scanner.start();
        if (scanCursorView != null)
            scanCursorView.startScanLine();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Logger2.logInfo(Logger2.TAG, "surfaceCreated");
        setBackgroundColor(Color.BLACK);
        surfaceReady = true;
        boolean needWaitAction = true;
        // Decoding starts here only when autoPrepare and canPrepare are true and permissionStatus
        // is not -1; every other combination leaves it to a later startDecodeThread call.
        if (autoPrepare) {
            if (canPrepare) {
                if (permissionStatus != -1)
                    needWaitAction = false;
                else
                    needWaitAction = true;
            } else {
                needWaitAction = true;
            }
        } else {
            needWaitAction = true;
        }
        if (needWaitAction)
        {
            Logger2.logInfo(Logger2.TAG, "wait user operation after android 6.0");
        } else {
            Logger2.logInfo(Logger2.TAG, "prepareAsync from surfaceCreated");
            startDecodeThread();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger2.logDebug("BarcodeScanView", "surfaceChanged  width:" + w + " height:" + h);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        surfaceReady = false;
        // surfaceCreated starts a new one when the surface comes back.
        quitDecodeThread();
    }

    private void quitDecodeThread() {
        if (decodeHandler != null) {
            // quit() discards messages still queued on the old looper. Nulling the field makes
            // requestFrame, setDecoderType and the scan-begun message skip the decode thread until
            // a new one starts.
            decodeHandler.getLooper().quit();
            decodeHandler = null;
        }
    }

    public ScanCursorView getScanCursorView() {
        return scanCursorView;
    }

    public void setScanCursorView(ScanCursorView scanCursorView) {
        this.scanCursorView = scanCursorView;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setAutoPrepareMode(boolean autoPrepare) {
        this.autoPrepare = autoPrepare;
    }

    public void setOnDecodeResultListener(OnDecodeResultListener listener) {
        decodeResultListener = listener;
    }

    @Override
    public final void onPrepared() {
        // Each ScanController callback only posts a message, so the listener calls run in
        // uiHandler on its looper.
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onComplete() {
        uiHandler.sendEmptyMessage(3);
    }

    @Override
    public final void onError(int reason) {
        // The reason travels in arg1 and reaches OnErrorListener unchanged.
        uiHandler.obtainMessage(4, reason, 0).sendToTarget();
    }

    @Override
    public final void onScanBegin() {
        uiHandler.sendEmptyMessage(2);
    }

    // EAN/UPC codes are accepted only after two identical reads in a row
    private boolean confirmResult(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (format == BarcodeFormat.EAN_8 || format == BarcodeFormat.EAN_13
                || format == BarcodeFormat.UPC_E) {
            // The first EAN-8, EAN-13 or UPC-E read is stored and rejected.
            if (scanCount == 0) {
                lastResult = result.getText();
                scanCount++;
                return false;
            }
            // The second read is compared and the state is reset either way, so a mismatch
            // discards both reads. For example, "123" then "124" gives false, and the next "124"
            // is stored again as a new first read.
            if (scanCount == 1) {
                boolean isMatch = result.getText().equals(lastResult);
                resetScanState();
                return isMatch;
            }
        }
        // Any other format is accepted on its first read and clears any pending EAN/UPC read.
        resetScanState();
        return true;
    }

    public static interface OnCompleteListener {
    }

    public static interface OnDecodeResultListener {
        public abstract void onDecodeResult(Result result);
    }

    public static interface OnErrorListener {
        public abstract void onError(int reason);
    }

    public static interface OnPreparedListener {
        public abstract void onPrepared();
    }

    /**
     * Runs on the decode thread's looper. Message 7 asks the camera for a frame, and message 8
     * carries a frame: bytes in obj, width in arg1, height in arg2.
     */
    public final class DecodeHandler extends Handler
    {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 7:
                    Logger2.logDebug("BarcodeScanView", "DecodeHandler:MSG_REQUEST_FRAME");
                    // The camera is given this handler and message code 8, and case 8 reads the
                    // frame from that message.
                    scanner.camera.requestPreviewFrame(this, 8);
                    break;

                case 6:
                    break;

                case 8:
                    Logger2.logDebug("BarcodeScanView", "DecodeHandler:MSG_DECODE_IMAGE");
                    byte data[] = (byte[]) message.obj;
                    int width = message.arg1;
                    int height = message.arg2;
                    byte finalData[];
                    int finalWidth;
                    int finalHeight;
                    // In portrait the code maps axes crosswise: screen x is scaled by the frame
                    // height and screen y by the frame width.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        long startTimeMillis = System.currentTimeMillis();
                        // Requires scanCursorView to be a DefaultScanCursorView that has been laid
                        // out; its frame is in view coordinates and is scaled against the full
                        // display size.
                        Rect rect = ((DefaultScanCursorView)scanCursorView).getFrameRect();
                        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        Point screenResolution = new Point();
                        display.getSize(screenResolution);
                        // Example: screen 1080x1920, frame 1280x720 and cursor frame (216, 636,
                        // 864, 1284). This gives left 216*720/1080 = 144, top 636*1280/1920 = 424,
                        // right 576 and bottom 856.
                        int left = rect.left * height / screenResolution.x;
                        int top = rect.top * width / screenResolution.y;
                        int right = rect.right * height / screenResolution.x;
                        int bottom = rect.bottom * width / screenResolution.y;
                        rect = new Rect(left, top, right, bottom);
                        // w is the crop's extent along frame columns and h its extent along frame
                        // rows; after rotation, h becomes the output width and w the output
                        // height.
                        int w = rect.height();
                        int h = rect.width();
                        byte rotatedData[] = new byte[w * h];
                        // crop the frame area and rotate it for portrait orientation
                        for (int x = rect.left; x < rect.right; x++) {
                            for (int y = rect.top; y < rect.bottom; y++) {
                                // data[y + width*x] reads row x, column y of the luminance plane
                                // and writes it to output row y-top, column h-1-(x-left), a
                                // 90-degree turn. With h = 432, frame row 144, column 424 lands at
                                // index 431, the end of the first output row.
                                rotatedData[(y - rect.top) * h + h - (x - rect.left) - 1] = data[y
                                        + (width * x)];
                            }
                        }
                        Logger2.logInfo("BarcodeScanView",
                                "rotate data cost->" + (System.currentTimeMillis() - startTimeMillis) + " millis");
                        finalWidth = h;
                        finalHeight = w;
                        finalData = rotatedData;

                    } else {
                        finalData = data;
                        finalWidth = width;
                        finalHeight = height;
                    }
                    // Only the first width*height bytes, the luminance plane, are read. The source
                    // spans the whole buffer, so in landscape the full frame is decoded without
                    // cropping.
                    Result result = decode(new PlanarYUVLuminanceSource(finalData, finalWidth, finalHeight, 0, 0,
                            finalWidth, finalHeight, false));
                    Logger2.logDebug("BarcodeScanView", "data->" + data.toString() + ";ret->" + result);
                    // A missing result, an unconfirmed read, or text for which
                    // SensitiveWordFilter.isSensitive returns true after trimming whitespace keeps
                    // the loop going with a new frame request.
                    if (result == null || !confirmResult(result) || SensitiveWordFilter.isSensitive(result.getText().trim())) {
                        requestFrame();
                        return;
                    }
                    Logger2.logDebug("BarcodeScanView", "result format->" + result.getBarcodeFormat().toString());

                    // An accepted result ends the loop: no new frame is requested and queued
                    // frames are removed. Further decoding needs requestFrame or a new scan-begun
                    // message.
                    uiHandler.obtainMessage(5, result).sendToTarget();
                    removeMessages(8);
                    break;
            }
        }

        final void requestFrame() {
            obtainMessage(7).sendToTarget();
        }

        DecodeHandler(Looper looper) {
            super(looper);
        }
    }
}
