/*
 * Runs the camera code against two cameras registered in the shadow CameraManager before each
 * test, both with a 4000 × 3000 active array, sensor orientation 90, a maximum digital zoom of 4
 * and one focus region and one exposure region. The tests cover the camera page's permission gate,
 * how stored and bus-posted flash modes reach the capture request, the controller's open, zoom,
 * focus, reopen and release steps, and how NV21 preview frames reach the brightness and barcode
 * listeners. Camera work runs on other threads, so the tests idle the main looper with waitFor
 * until a field shows a step has finished, bounded by the 20-second test timeouts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qihoo.browser.scanner.activity.BaseCameraActivity;
import com.qihoo.browser.scanner.widget.BaseCameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The camera stack on Robolectric's camera service: the back camera is "0", the front one "1". */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** A measure page: the camera page base with nothing of its own. */
    public static class MeasurePage extends BaseCameraActivity {
        /**
         * Both hooks do nothing, so only the base page's camera view and its lifecycle are
         * exercised.
         */
        @Override public void initListeners() { }
        @Override public void initViews() { }
    }

    /**
     * The application whose camera service, permissions and preferences the tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // The two cameras get the same sensor values and differ only in which way the lens faces.
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // The zoom crop and metering rectangles below are measured in this 4000 × 3000 array.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        return characteristics;
    }

    @Before
    public void cameras() {
        CameraManager manager = app.getSystemService(CameraManager.class);
        // Ids 0 and 1 are added again in each test's fresh environment.
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
    }

    /** Idles the main looper until done holds (the background camera and decode threads run meanwhile). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Has no limit of its own, so a condition that never holds is stopped by the calling
        // test's timeout.
        while (!done.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test(timeout = 20_000)
    public void theCameraPagePreviewsOnlyWithThePermission() throws Exception {
        ActivityController<MeasurePage> page = Robolectric.buildActivity(MeasurePage.class).setup();
        // Without the camera permission, the page sets up without previewing.
        assertFalse(page.get().getCameraView().isPreviewing);
        page.pause();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission and then resuming is enough to start the preview.
        page.resume();
        BaseCameraView view = page.get().getCameraView();
        assertTrue(view.isPreviewing);
        Camera2Controller preview = view.mPreviewView.getPreview();
        // The capture session is created asynchronously, so the test waits for it before pausing.
        waitFor(() -> preview.captureSession != null);

        page.pause();
        assertFalse(view.isPreviewing);
        // Pausing stops the preview and detaches the controller.
        assertNull(view.mPreviewView.getController());
    }

    @Test(timeout = 20_000)
    public void theStoredFlashAndTheFlashBusReachTheCamera() throws Exception {
        // A stored flash value of 3 becomes auto-flash exposure in the first preview request.
        AppPreferences.getInstance().putInt("current_flash", 3);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BaseCameraView view = Robolectric.buildActivity(MeasurePage.class).setup().get().getCameraView();
        Camera2Controller preview = view.mPreviewView.getPreview();
        waitFor(() -> preview.previewRequest != null);
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) preview.requestBuilder.get(CaptureRequest.CONTROL_AE_MODE));

        // Posting 2 on the flash bus switches to torch, both in the controller's state and in the
        // request.
        com.jeremyliao.liveeventbus.LiveEventBus.<Integer>get("flash").post(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isTorchEnabled());
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) preview.requestBuilder.get(CaptureRequest.FLASH_MODE));
    }

    @Test(timeout = 20_000)
    public void theControllerOpensTheBackCameraZoomsFocusesAndReleases() throws Exception {
        CameraController controller = CameraController.create(app);
        Camera2Controller preview = new Camera2Controller(new Size(1920, 1080), 0);
        // Each time the controller asks for a surface, the provider supplies a new one backed by a
        // SurfaceTexture.
        preview.setSurfaceProvider(size -> preview.setPreviewSurface(new Surface(new SurfaceTexture(false))));
        controller.attach(CameraSelector.BACK_CAMERA, preview);
        assertEquals(CameraCharacteristics.LENS_FACING_BACK,
                (int) controller.getCameraCharacteristics().get(CameraCharacteristics.LENS_FACING));
        controller.startPreview(new Size(1920, 1080));
        waitFor(() -> preview.previewRequest != null);
        // The preview session uses exactly one output surface.
        assertEquals(1, preview.outputSurfaces.size());

        // Flash values map to request modes: 0 is off, 1 and 3 are single, and 2 is torch.
        int[][] flash = {{0, CaptureRequest.FLASH_MODE_OFF}, {1, CaptureRequest.FLASH_MODE_SINGLE},
                {2, CaptureRequest.FLASH_MODE_TORCH}, {3, CaptureRequest.FLASH_MODE_SINGLE}};
        for (int[] mode : flash) {
            preview.setFlashMode(mode[0]);
            assertEquals(mode[1], (int) preview.requestBuilder.get(CaptureRequest.FLASH_MODE));
        }

        preview.setZoom(0.5f);
        // Zoom 0.5 crops to half of each side, centred: a 2000 × 1500 region starting at (4000 −
        // 2000) / 2 = 1000 and (3000 − 1500) / 2 = 750.
        assertEquals(new Rect(1000, 750, 3000, 2250), preview.getCropRegion());
        assertEquals(preview.getCropRegion(), preview.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));

        MeteringRegionCalculator calculator = new MeteringRegionCalculator();
        calculator.sensorBounds = controller.getActiveArraySize();
        calculator.transform = new PreviewTransform(controller.getCameraCharacteristics(), new RectF(0, 0, 1080, 1920));
        // The portrait preview is turned onto the landscape array: a tap near its top-left corner
        // is near the array's bottom-left, and its 800 square is kept inside the array.
        assertEquals(new Rect(0, 2200, 800, 3000), calculator.createMeteringRectangle(108, 192, true).getRect());
        MeteringRectangle tap = calculator.createMeteringRectangle(540, 960, true);
        // The preview's centre, (540, 960) in 1080 × 1920, maps to the array's centre (2000,
        // 1500), giving an 800 square from 1600 to 2400 and from 1100 to 1900.
        assertEquals(new Rect(1600, 1100, 2400, 1900), tap.getRect());
        preview.setFocusRegions(tap, tap);
        assertEquals(tap, preview.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS)[0]);
        // Later zoom and flash requests must not start focusing again.
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE, (int) preview.requestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER));

        // Clearing previewRequest lets the wait below tell when the reopened camera has sent a new
        // request.
        preview.previewRequest = null;
        preview.openCamera();
        waitFor(() -> preview.previewRequest != null);
        // Reopening does not add another output surface.
        assertEquals(1, preview.outputSurfaces.size());

        controller.release();
        assertNull(controller.previewController);
        // Release drops both the preview controller and its characteristics.
        assertNull(preview.getCharacteristics());
    }

    /** An NV21 frame whose luminance is the picture of a QR code holding text, or all black. */
    private static byte[] frame(String text, int size) throws Exception {
        byte[] nv21 = new byte[size * size * 3 / 2];
        // 128 is the neutral chroma value, so only the luminance plane carries the picture.
        Arrays.fill(nv21, (byte) 128);
        if (text == null) {
            // With no text, the luminance plane is all zeros, a fully dark frame.
            Arrays.fill(nv21, 0, size * size, (byte) 0);
            return nv21;
        }
        // QRCodeWriter fills the whole size, including its own quiet-zone margin, so no border is
        // added here.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) nv21[y * size + x] = code.get(x, y) ? 0 : (byte) 255;
        }
        return nv21;
    }

    @Test(timeout = 20_000)
    public void previewFramesReachTheBrightnessAndBarcodeListeners() throws Exception {
        YuvPreviewController.Builder builder = new YuvPreviewController.Builder();
        builder.size = new Size(640, 480);
        YuvPreviewController yuv = builder.build();
        List<Boolean> dark = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        yuv.setBrightnessListener(dark::add);
        yuv.setResultListener(result -> codes.add(result.getText()));
        yuv.startScanning();
        yuv.postFrame(1, 200, 200, frame("https://example.org/a", 200));
        // The code frame yields one result, and waiting for it first keeps the two frames in
        // order.
        waitFor(() -> codes.size() == 1);
        yuv.postFrame(1, 200, 200, frame(null, 200));
        waitFor(() -> dark.size() == 2);
        // Each frame reports brightness once: false for the code frame and true for the black one.
        assertEquals(Arrays.asList(false, true), dark);
        assertEquals(Arrays.asList("https://example.org/a"), codes);
        yuv.release();
    }
}
