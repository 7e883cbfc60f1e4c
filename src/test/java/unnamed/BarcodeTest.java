/*
 * Checks the barcode flow from end to end: codes drawn into pictures or camera frames are decoded,
 * decoded text becomes typed results with detail views, results survive Java serialization,
 * reports are posted to a server, and scans are kept in a history. Pictures come from ZXing's
 * encoder drawn onto a white bitmap, and camera frames are NV21 buffers whose luminance plane
 * holds the code. Detail views are inflated by CompositorViewHolder into a ViewStub on the shared
 * activity and read back through View2. The live-scan test reuses CameraTest.waitFor with the
 * ScanController singleton's camera, and the report test points QrcodeApi.server at a local HTTP
 * server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.qihoo.browser.scanner.R;
import com.qihoo360.mobilesafe.opti.api.MainApi;
import com.qihoo360.safescanner.barcode.BarcodeScanView;
import com.qihoo360.safescanner.barcode.DefaultScanCursorView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /**
     * Each test gets its own plain activity, used to host views and to reach system services.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static BitMatrix code(String text, BarcodeFormat format, int width, int height) throws Exception {
        // The UTF-8 hint lets non-ASCII text be encoded into the code.
        return new MultiFormatWriter().encode(text, format, width, height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    private static File picture(BitMatrix code) throws Exception {
        // A 20-pixel white border on every side gives the reader a quiet zone around the code.
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth() + 40, code.getHeight() + 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < code.getHeight(); y++) {
            // Set modules become black pixels, shifted by the 20-pixel border.
            for (int x = 0; x < code.getWidth(); x++) if (code.get(x, y)) bitmap.setPixel(x + 20, y + 20, Color.BLACK);
        }
        // Written to a temp file because decodeFile reads from a path.
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void codesAreReadFromPictures() throws Exception {
        // The scanner is built with null, and decodeFile works here from the path alone.
        BarcodeScanner scanner = new BarcodeScanner(null);
        Result qr = scanner.decodeFile(picture(code("扫码测试 https://example.org", BarcodeFormat.QR_CODE, 300, 300)).getPath());
        assertEquals("扫码测试 https://example.org", qr.getText());
        // A 400 × 120 EAN-13 code is read back with both its format and its digits.
        Result ean = scanner.decodeFile(picture(code("6901234567892", BarcodeFormat.EAN_13, 400, 120)).getPath());
        assertEquals(BarcodeFormat.EAN_13, ean.getBarcodeFormat());
        assertEquals("6901234567892", ean.getText());
        // An empty matrix gives a plain white picture, for which decodeFile returns null.
        assertNull(scanner.decodeFile(picture(new BitMatrix(200, 200)).getPath()));
    }

    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds a full-size luminance plane followed by chroma data half that size, so 640 ×
        // 480 takes 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 255 everywhere makes the luminance plane white.
        Arrays.fill(nv21, (byte) 255);
        BitMatrix qr = code(text, BarcodeFormat.QR_CODE, height, height);
        for (int y = 0; y < height; y++) {
            // The code is drawn as a height × height square at the top left of the luminance
            // plane, with a row stride of width.
            for (int x = 0; x < height; x++) if (qr.get(x, y)) nv21[y * width + x] = 0;
        }
        return nv21;
    }

    @Test(timeout = 20_000)
    @Config(qualifiers = "land")
    public void theLiveScanReportsACodeOnceAndSkipsSensitiveText() throws Exception {
        // The blacklist holds one Base64-encoded term that the first frame's text contains, so
        // that frame must not be reported.
        MainApi.setBlacklistForTest("{\"data\":[\"" + Base64.encodeToString("违禁".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\"]}");
        BarcodeScanView view = new BarcodeScanView(activity, null);
        DefaultScanCursorView cursor = new DefaultScanCursorView(activity, null);
        LinearLayout page = new LinearLayout(activity);
        page.addView(view);
        page.addView(cursor);
        activity.setContentView(page);
        view.setScanCursorView(cursor);
        List<String> results = new ArrayList<>();
        view.setOnDecodeResultListener(result -> results.add(result.getText()));
        view.setOnPreparedListener(view::startScan);
        // canPrepare and permission status 0 let surfaceCreated open the camera, and once it is
        // prepared the listener above starts scanning.
        view.canPrepare = true;
        view.setPermissionStatus(0);
        view.surfaceCreated(view.getHolder());

        ScanController.ScanCamera camera = ScanController.getInstance().camera;
        // The camera opens on another thread, so the test idles until its device is set.
        CameraTest.waitFor(() -> camera.device != null);
        // The frames are built at the camera's own preview size.
        Camera.Size size = camera.device.getParameters().getPreviewSize();
        // Like the device, each requested frame is delivered once (the shadow keeps its callback).
        for (String text : new String[]{"含违禁内容", "https://example.org/ok", "https://example.org/later"}) {
            int before = results.size();
            // Each text gets up to 20 tries and moves on as soon as a result arrives; the
            // blacklisted text and the last one use all 20, since neither adds a result.
            for (int i = 0; i < 20 && results.size() == before; i++) {
                synchronized (camera) {
                    shadowOf(camera.device).invokePreviewCallback(frame(text, size.width, size.height));
                    camera.device.setOneShotPreviewCallback(null);
                }
                // The sleep gives the decode thread time, and idling the main looper delivers its
                // result to the listener.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Only the second text is reported: the first is blacklisted, and the third comes after a
        // code has already been reported.
        assertEquals(Arrays.asList("https://example.org/ok"), results);

        // The surface going away ends the decode thread; a new surface starts another.
        Thread decoding = view.decodeHandler.getLooper().getThread();
        view.surfaceDestroyed(view.getHolder());
        // The join waits at most five seconds, so a thread that keeps running fails the check
        // below instead of hanging the test.
        decoding.join(5000);
        assertFalse(decoding.isAlive());
    }

    private View2 detail(ScanResult result) {
        LinearLayout root = new LinearLayout(activity);
        ViewStub stub = new ViewStub(activity);
        // A ViewStub must have a parent to inflate, so it is placed in the activity's content.
        root.addView(stub);
        activity.setContentView(root);
        new CompositorViewHolder(stub).bindResult(activity, result);
        // The views are read from the activity after binding, because the stub replaces itself
        // with what it inflates.
        return new View2(activity);
    }

    /** The rows of the detail that CompositorViewHolder inflated. */
    private static final class View2 {
        final List<String> rows = new ArrayList<>();
        final String text;

        View2(Activity activity) {
            ListView list = activity.findViewById(R.id.common_detail_list);
            // The condition also covers results with no list, which leaves rows empty.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                UrlResult.UseFromItem item = (UrlResult.UseFromItem) list.getAdapter().getItem(i);
                // Each row is recorded as key=value, the form the tests compare against.
                rows.add(item.key + "=" + item.value);
            }
            TextView text = activity.findViewById(R.id.text_detail_txt);
            TextView sms = activity.findViewById(R.id.sms_detail_number);
            // The text comes from the plain-text view when present, else from the SMS number view,
            // else it is null.
            this.text = text != null ? text.getText().toString() : sms != null ? sms.getText().toString() : null;
        }
    }

    private static ScanResult create(String text, BarcodeFormat format) {
        // The Result carries no raw bytes or points, and null is passed where the report tests
        // pass server JSON.
        return ResultFactory.create(new Result(text, null, null, format), null);
    }

    @Test
    public void decodedTextBecomesTypedResultsWithTheirDetails() {
        // A WIFI: string becomes a WifiResult with a connect button and rows for SSID, encryption
        // and password.
        WifiResult wifi = (WifiResult) create("WIFI:T:WPA;S:home;P:secret;;", BarcodeFormat.QR_CODE);
        assertEquals("连接", wifi.primaryButton.title);
        assertEquals(Arrays.asList("SSID=home", "加密=WPA", "密码=secret"), detail(wifi).rows);

        // A vCard's name, phone, organization and title each become one row, in that order.
        VcardResult card = (VcardResult) create("BEGIN:VCARD\nFN:张三\nTEL:10086\nORG:奇虎\nTITLE:工程师\nEND:VCARD", BarcodeFormat.QR_CODE);
        assertEquals(Arrays.asList("联系人名称=张三", "联系人电话=10086", "公司=奇虎", "职务=工程师"), detail(card).rows);

        // SMSTO: splits into number and body, and the detail shows the number in the SMS view.
        SmsResult sms = (SmsResult) create("SMSTO:10086:余额", BarcodeFormat.QR_CODE);
        assertEquals("余额", sms.body);
        assertEquals("10086", detail(sms).text);

        // A URL with a scheme is a COMMON result whose single row names its host.
        UrlResult url = (UrlResult) create("https://example.org/a", BarcodeFormat.QR_CODE);
        assertEquals(ScanResult.ResultKind.COMMON, url.kind);
        assertEquals(Arrays.asList("来自=example.org"), detail(url).rows);

        // EAN-13 digits give a barcode result with one row holding the code.
        ScanResult product = create("6901234567892", BarcodeFormat.EAN_13);
        assertTrue(product instanceof BarcodeResult2);
        assertEquals(Arrays.asList("条码=6901234567892"), detail(product).rows);

        // A bare host with no scheme stays plain text.
        ScanResult text = create("example.org", BarcodeFormat.QR_CODE);
        assertTrue(text instanceof TextResult);
        assertEquals("example.org", detail(text).text);

        // Connecting adds a network whose SSID and key are wrapped in quotes, as WifiConfiguration
        // expects, and enables that same network.
        WifiConnector.connect(wifi.ssid, wifi.password, wifi.encryption);
        WifiManager wifiManager = activity.getSystemService(WifiManager.class);
        WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"home\"", joined.SSID);
        assertEquals("\"secret\"", joined.preSharedKey);
        assertEquals(joined.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
    }

    @Test
    public void aResultGoesBetweenScreensAndARecycledDetailShowsTheNextNotice() throws Exception {
        // The server JSON marks the URL as reportable and gives it a notice text.
        JSONObject risky = new JSONObject("{\"detail\":{\"report\":\"1\",\"txt\":\"风险网址\",\"icon\":\"none\"}}");
        UrlResult url = (UrlResult) ResultFactory.create(new Result("https://bad.example/", null, null, BarcodeFormat.QR_CODE), risky);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(url);
        }
        // A round trip through Java serialization, which passing the result between screens needs,
        // keeps the raw text and the notice text.
        UrlResult passed = (UrlResult) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("https://bad.example/", passed.getRawText());
        assertEquals("风险网址", passed.getDetail().text);

        LinearLayout root = new LinearLayout(activity);
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        activity.setContentView(root);
        // One holder is bound twice, as a recycled detail is.
        CompositorViewHolder holder = new CompositorViewHolder(stub);
        holder.bindResult(activity, create("6901234567892", BarcodeFormat.EAN_13));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_notice).getVisibility());
        holder.bindResult(activity, passed);
        // The product result hides the notice and the risky URL then shows it, so each bind must
        // set the notice's visibility.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_notice).getVisibility());
    }

    @Test(timeout = 20_000)
    public void aReportPostsTheChosenReasonsAndDescription() throws Exception {
        CompletableFuture<String> posted = new CompletableFuture<>();
        // Port 0 lets the system choose a free port; the handler passes the body to the future and
        // answers with errno 0.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.complete(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] ok = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        // QrcodeApi.server is static, so it is reset in finally to keep other tests off the local
        // server.
        QrcodeApi.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            JSONObject risky = new JSONObject("{\"detail\":{\"report\":\"1\",\"txt\":\"风险网址\",\"icon\":\"none\"}}");
            ScanResult url = ResultFactory.create(new Result("https://bad.example/", null, null, BarcodeFormat.QR_CODE), risky);
            detail(url);
            activity.findViewById(R.id.detail_notice_inform_btn).performClick();
            // The inform button opens a PopWindow dialog, fetched as the latest dialog shown.
            PopWindow window = (PopWindow) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            LinearLayout rows = window.findViewById(R.id.inform_btn_container);
            List<SelectableTag> tags = new ArrayList<>();
            // The tags sit in row layouts inside the container, so both levels are walked.
            for (int r = 0; r < rows.getChildCount(); r++) {
                LinearLayout row = (LinearLayout) rows.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) tags.add((SelectableTag) row.getChildAt(i));
            }
            for (SelectableTag tag : tags.subList(0, 4)) tag.performClick();
            // Four tags are clicked but the fourth stays unselected, so no more than three are
            // taken.
            assertTrue(!tags.get(3).selected);
            ((EditText) window.findViewById(R.id.inform_submit_info_txt)).setText("骗钱");
            window.findViewById(R.id.inform_submit_btn).performClick();

            // The body is URL-decoded before matching, and the 10-second wait keeps a lost request
            // from hanging the test.
            String form = URLDecoder.decode(posted.get(10, TimeUnit.SECONDS), "UTF-8");
            assertTrue(form, form.contains("url=https://bad.example/"));
            // The three chosen tags are sent joined by commas, each one followed by a comma.
            assertTrue(form, form.contains("tag=色情低俗,违法犯罪,诈骗信息,"));
            assertTrue(form, form.contains("content=骗钱"));
        } finally {
            QrcodeApi.server = "";
            server.stop(0);
        }
    }

    @Test
    public void historyKeepsScansNewestFirst() throws Exception {
        // The store lives in hist.db in the app's database directory.
        HistoryDao history = new HistoryDao(activity);
        history.insertScanResult(create("first", BarcodeFormat.QR_CODE));
        // The short sleeps keep the insert times apart.
        Thread.sleep(5);
        history.insertScanResult(create("second", BarcodeFormat.CODE_128));
        Thread.sleep(5);
        // Scanning first again keeps a single entry for it, now at the top, so there are two items
        // with second below.
        history.insertScanResult(create("first", BarcodeFormat.QR_CODE));
        List<HistoryItem> items = history.getAll();
        assertEquals(2, items.size());
        assertEquals("first", items.get(0).text);
        assertEquals("CODE_128", items.get(1).format);
        assertTrue(activity.getDatabasePath("hist.db").exists());
    }
}
