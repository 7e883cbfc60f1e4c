/*
 * Calls each cloud client against a local CloudServer that is started once for the class, after
 * ScannerConfig's API base URL has been pointed at it. Tests build small PNG pictures, Base64
 * strings or AES-encrypted JSON envelopes, run the Kotlin suspend calls through await, and decode
 * the returned images to check sizes and pixels. Failures are checked through the error code in
 * the returned result, not through exceptions. The last tests drive the scan result helper inside
 * a Robolectric activity and read configuration values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.qihoo.browser.scanner.ai.ScanResultActivity;
import com.qihoo.browser.scanner.apiservice.bean.AiImageColorBean;
import com.qihoo.browser.scanner.apiservice.bean.AiImageEnhanceBean;
import com.qihoo.browser.scanner.apiservice.bean.AiImageOcrBean;
import com.qihoo.browser.scanner.apiservice.bean.AiImageTranslateBean;
import com.qihoo.browser.scanner.apiservice.bean.AiNumberPeopleBean;
import com.qihoo.browser.scanner.apiservice.bean.ApiResult;
import com.qihoo.browser.scanner.apiservice.bean.CleanImageBean;
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessBean;
import com.qihoo.browser.scanner.apiservice.bean.SelectZone;
import com.qihoo.browser.scanner.apiservice.bean.UserSessionBean;
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult;
import com.qihoo.browser.scanner.pdf.api.pdf.ConvertType;
import com.qihoo.browser.scanner.viewmodel.EnhanceImageViewModel;
import com.qihoo.browser.scanner.wxapi.WXApiResult;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The cloud clients against the service stand-in (stubs/unnamed/CloudServer). */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {

    /**
     * One server is shared by every test in the class; it is created in startServer and shut down
     * in stopServer.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CloudServer();
        // Points the clients' base URL at the local server before any test builds a client.
        ScannerConfig.INSTANCE.setApiBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs a Kotlin suspend function from Java. The lambda receives runBlocking's scope and
     * continuation and must pass the continuation as the function's last argument. The test thread
     * blocks until the result arrives, and an exception thrown by the call is rethrown here.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /** A white 40x30 picture with dark squares at the given left edges, written as PNG. */
    private static UploadRequest picture(int... squares) throws Exception {
        // Each square is 6 by 6 pixels, spanning y 10 to 16 and x from left to left + 6, drawn in
        // the default opaque black paint. For picture(2, 17, 30) the squares cover x 2-8, 17-23
        // and 30-36, with white between them.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        for (int left : squares) new Canvas(bitmap).drawRect(left, 10, left + 6, 16, paint);
        File file = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new UploadRequest(file.getPath(), 1000, 1000, 1_000_000, 3);
    }

    private static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line so it fits inside a JSON string. PNG keeps the
        // pixels exact, so colours survive the round trip.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static Bitmap bitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static RequestBody json(String text) throws Exception {
        // Builds the product and uuid envelope and then AES-encrypts the whole JSON text, so the
        // application/json body carries ciphertext.
        JSONObject body = new JSONObject().put("product", ScannerConfig.getProductKey())
                .put("uuid", ScannerConfig.getUserUuid()).put("text", text);
        return RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body.toString()));
    }

    @Test
    public void enlargeAndColourSendThePicture() throws Exception {
        UploadRequest upload1 = picture(5);
        // Scale 2 on the 40 by 30 picture gives a reported width of 80, and the returned image
        // decodes to height 60, so both sides are doubled.
        ApiResult<EnlargeLosslessBean> big = await((s, c) -> ImageApi.enlargeLossless(null, "png", upload1, 2f, "noface", c));
        assertEquals(0, big.getErrCode());
        assertEquals(80, big.getData().getWidth());
        assertEquals(60, bitmap(big.getData().getImage()).getHeight());

        Bitmap small = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // This time the picture goes inline as Base64 with no upload: 10 pixels wide at scale 3
        // gives 30.
        ApiResult<EnlargeLosslessBean> inline = await((s, c) -> ImageApi.enlargeLossless(base64(small), "png", null, 3f, "face", c));
        assertEquals(30, inline.getData().getWidth());

        UploadRequest upload2 = picture(5);
        ApiResult<AiImageColorBean> colour = await((s, c) -> ImageApi.aiImageColor(true, "warm", upload2, c));
        assertEquals("success", colour.getData().getState());
        // Pixel (30, 2) is in the white area, above and to the right of the square at x 5-11, so a
        // warm tint shows there as more red than blue.
        int white = bitmap(colour.getData().getImage()).getPixel(30, 2);
        assertTrue(Color.red(white) > Color.blue(white));

        // With no upload the error is the base request code, and a data object still comes back
        // with state fail.
        ApiResult<AiImageColorBean> none = await((s, c) -> ImageApi.aiImageColor(true, "warm", null, c));
        assertEquals(RequestCodes.INSTANCE.getRequestCodeBase(), none.getErrCode());
        assertEquals("fail", none.getData().getState());
    }

    @Test
    public void cleanFillsTheMaskAndReusesTheCachedPicture() throws Exception {
        // One red pixel at (5, 5) sits on a blue page, and the mask is white only there, marking
        // that pixel for removal. A cleaned result therefore fills it with the surrounding blue.
        Bitmap page = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLUE);
        page.setPixel(5, 5, Color.RED);
        Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        mask.setPixel(5, 5, Color.WHITE);
        ApiResult<CleanImageBean> v1 = await((s, c) -> CleanImageApi2.cleanImage(base64(page), base64(mask), "png", null, c));
        assertEquals(Color.BLUE, bitmap(v1.getData().getImage()).getPixel(5, 5));

        String id = v1.getData().getCache_image_id();
        // No image is sent this time, only the mask and the cache id from the first reply, yet the
        // cleaned page still comes back.
        ApiResult<CleanImageBean> v2 = await((s, c) -> CleanImageApi2.cleanImage(null, base64(mask), null, id, c));
        assertEquals(Color.BLUE, bitmap(v2.getData().getImage()).getPixel(5, 5));

        // An id the server never issued gives a non-zero error and a data object whose image is
        // null.
        ApiResult<CleanImageBean> unknown = await((s, c) -> CleanImageApi2.cleanImage(null, base64(mask), null, "nope", c));
        assertNotEquals(0, unknown.getErrCode());
        assertNull(unknown.getData().getImage());
    }

    @Test
    public void countingFindsTheMarksInTheZone() throws Exception {
        UploadRequest upload3 = picture(2, 17, 30);
        ApiResult<AiNumberPeopleBean> all = await((s, c) -> PeopleCountApi.numberPeople("object", "方块", upload3, null, c));
        assertEquals(3, all.getData().getCount());
        assertEquals(1f, all.getData().getScale(), 0f);

        UploadRequest upload4 = picture(2, 17, 30);
        // A zone 12 pixels wide from the left edge holds only the square at x 2-8, since the next
        // square starts at 17. The reported left edge must be 2, within a tolerance of 1.
        ApiResult<AiNumberPeopleBean> zone = await((s, c) -> PeopleCountApi.numberPeople("object", "方块", upload4, new SelectZone(0, 0, 12, 30), c));
        assertEquals(1, zone.getData().getCount());
        assertEquals(2f, zone.getData().getResults().get(0).getLeft(), 1f);

        ApiResult<AiNumberPeopleBean> noPicture = await((s, c) -> PeopleCountApi.numberPeople("person", "人", null, null, c));
        assertEquals(1001, noPicture.getErrCode());
    }

    @Test
    public void ocrSessionAndTranslationEchoTheRequest() throws Exception {
        // getService returns the client interface, and its suspend methods take the encrypted body
        // built by json().
        UniversalOcrApi ocr = new BaseApiCall<>(UniversalOcrApi.class).getService();
        RequestBody body5 = json("第一行\n第二行");
        ApiResult<AiImageOcrBean> words = await((s, c) -> ocr.recognizeWord(body5, c));
        // Two lines separated by a newline come back as two words in the same order.
        assertEquals(Arrays.asList("第一行", "第二行"), words.getData().getWords());
        RequestBody body6 = json("");
        ApiResult<UserSessionBean> session = await((s, c) -> ocr.getUserSession(body6, c));
        // The session must be the MD5 hex of the uuid that json() put into the encrypted body.
        assertEquals(Md5Utils.md5Hex(ScannerConfig.getUserUuid()), session.getData().getSession());

        WordTranslateApi translate = new BaseApiCall<>(WordTranslateApi.class).getService();
        RequestBody body7 = json("apple");
        ApiResult<AiImageTranslateBean> word = await((s, c) -> translate.translateWord(body7, c));
        assertEquals("apple", word.getData().getSrc());

        // Plain, unencrypted JSON without a product field is answered with error 401 inside the
        // result. The cast is needed because await's type is not inferred here.
        RequestBody noProduct = RequestBody.create(MediaType.parse("application/json"), "{\"text\":\"x\"}");
        assertEquals(401, ((ApiResult<?>) await((s, c) -> ocr.recognizeWord(noProduct, c))).getErrCode());
    }

    @Test
    public void enhanceStretchesTheContrast() throws Exception {
        Bitmap grey = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        grey.setPixel(0, 0, Color.rgb(150, 150, 150));
        // Built by hand instead of through json() because this call needs an image field.
        JSONObject body = new JSONObject().put("product", "litellq").put("uuid", "u").put("image", base64(grey));
        RequestBody request = RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body.toString()));
        UniversalOcrApi ocr = new BaseApiCall<>(UniversalOcrApi.class).getService();
        Bitmap enhanced = bitmap(((ApiResult<AiImageEnhanceBean>)
                await((s, c) -> ocr.enhanceImageV2(request, c))).getData().getImage());
        // Stretching the contrast maps the darkest value, 100, to black and the brightest, 150, to
        // white. So the single 150 pixel at (0, 0) turns white and the rest turn black.
        assertEquals(Color.WHITE, enhanced.getPixel(0, 0));
        assertEquals(Color.BLACK, enhanced.getPixel(1, 1));
    }

    @Test
    public void weChatFilesAreListedAndDownloaded() throws Exception {
        server.putWxFile("wx1", "a.pdf", new byte[]{1, 2, 3});
        WxFileListApi wx = new BaseApiCall<>(WxFileListApi.class).getService();
        WXApiResult<List<String>> list = await((s, c) -> wx.fetchWxFileList("wx1", c));
        assertEquals(1, list.getData().size());
        // downloadFile returns a call that runs synchronously on the test thread, and the entry
        // from the list is its argument.
        byte[] bytes = wx.downloadFile(list.getData().get(0)).execute().body().bytes();
        assertEquals(3, bytes.length);
    }

    @Test
    public void imagesBecomeTablesThatMerge() throws Exception {
        ImageUploadRepository repository = new ImageUploadRepository();
        UploadRequest upload8 = picture(4);
        // The table id is expected to be excel_ followed by the first 8 characters of the md5 that
        // the repository recorded for the upload.
        ApiResult<UploadImageResult> table = await((s, c) -> new ImageUploadCoroutine(repository, upload8).run(c));
        String md5 = repository.getImageMd5s().get(3);
        assertEquals("excel_" + md5.substring(0, 8), table.getData().getOutput().getExcel_id());

        ApiResult<UploadImageResult> merged = await((s, c) -> new ExcelUploadCoroutine(repository, Arrays.asList("a", "b")).run(c));
        assertEquals("a+b", merged.getData().getOutput().getExcel_id());

        ApiResult<UploadImageResult> nothing = await((s, c) -> new ImageUploadCoroutine(repository, null).run(c));
        assertEquals(RequestCodes.INSTANCE.getRequestCodeBase(), nothing.getErrCode());
    }

    @Test(timeout = 20_000)
    public void scanResultHelperHasThePageEnhanced() throws Exception {
        String page = picture(5).getUri();
        // The paper type extra is what lets the helper start. In the second half an activity built
        // without it leaves the loading dialog hidden.
        Intent intent = new Intent().putExtra(ScanResultActivity.EXTRA_PAPER_TYPE, 1);
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        LoadingDialog loading = new LoadingDialog(activity);
        EnhanceImageViewModel model = new EnhanceImageViewModel();
        // The dialog shows at once, while the enhanced path arrives later, so the test polls for
        // it until the 20-second timeout. The result keeps the picture's width of 40, although 400
        // by 300 is passed in.
        ScanResultHelper.Companion.handleResult(activity, loading, model, 400, 300, page);
        assertTrue(loading.isShowing());
        CameraTest.waitFor(() -> model.getEnhancedPath().getValue() != null);
        assertEquals(40, BitmapFactory.decodeFile(model.getEnhancedPath().getValue()).getWidth());

        ScanResultActivity noType = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        LoadingDialog none = new LoadingDialog(noType);
        ScanResultHelper.Companion.handleResult(noType, none, model, 400, 300, page);
        assertFalse(none.isShowing());
    }

    @Test
    public void scannerConfigReadsTheHostAndItsAssets() {
        // Values here are read from the host configuration and bundled assets, and the uuid must
        // stay the same between calls.
        assertEquals("litellq", ScannerConfig.getProductKey());
        assertEquals(ScannerConfig.getUserUuid(), ScannerConfig.getUserUuid());
        assertEquals("UNIVERSAL", ScannerConfig.getDefaultTools().get(0).toolType);
        List<ToolItem> groups = ScannerConfig.loadToolGroups();
        assertTrue(groups.get(0).isHeader);
        assertEquals(2, ScannerConfig.INSTANCE.getGroupTitles().size());
        assertEquals(4, ScannerConfig.getFileExportItems().size());
        assertEquals("#FFFFFF", ScannerConfig.getWaterMarkColors().get(0).getColor());
        // Known names resolve to a ScanMode or a ConvertType value, and an unknown name falls back
        // to UNIVERSAL.
        assertEquals(ScanMode.COUNT, ScannerConfig.resolveToolType("COUNT"));
        assertEquals(ConvertType.PDF2WORD, ScannerConfig.resolveToolType("PDF2WORD"));
        assertEquals(ScanMode.UNIVERSAL, ScannerConfig.resolveToolType("unknown"));
    }
}
