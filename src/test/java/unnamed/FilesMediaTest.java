/*
 * Robolectric tests for the file, media and PDF helpers, run with native graphics so bitmaps are
 * really encoded and decoded, and with PdfShadows replacing the platform PDF classes. Before each
 * test a new FakeMediaStore is registered, so every content URI the helpers create or read
 * resolves to its rows. Assertions look at those rows directly. The tests cover path and
 * content-URI file access, unique display names, media scanning, gallery saving, document listing,
 * PDF building and rendering, video metadata and zip extraction.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.qihoo.browser.scanner.ai.model.DocumentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfShadows.Document.class, PdfShadows.Renderer.class, PdfShadows.Page.class})
public class FilesMediaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FakeMediaStore store;

    @Before
    public void setUp() {
        store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void mediaFilesReadsAndWritesPathsAndContentUrisAlike() throws Exception {
        File file = write("Scan.txt", "hello".getBytes());
        MediaFiles files = MediaFiles.INSTANCE;
        assertEquals("Scan", files.getFileNameWithoutExtension(file.getPath()));
        assertEquals("txt", files.getFileExtension(file.getPath()));
        assertEquals(5, files.getFileSize(file.getPath()));
        assertFalse(files.fileExists(file.getPath() + ".gone"));

        // Creates a row. copyFile then writes the source bytes to that row's backing file, which
        // is where the size 5 and the text read back come from.
        Uri uri = MediaFiles.insertMediaUri("note.txt", Environment.DIRECTORY_DOCUMENTS, "360scanner");
        assertTrue(MediaFiles.copyFile(file.getPath(), uri.toString()));
        assertEquals("note.txt", files.getDisplayName(uri.toString()));
        assertEquals(5, files.getFileSize(uri.toString()));
        assertTrue(files.fileExists(uri.toString()));
        assertEquals("hello", files.readText(uri.toString()));
        // A missing source is expected to make the copy report false rather than throw.
        assertFalse(ScopedStorageHelper.copyFileToUri(context, file.getPath() + ".gone", uri.toString(), false));
        // Id 99 was never inserted, so the lookup has no row to name.
        assertNull(files.getDisplayName("content://media/external/file/99"));

        assertTrue(MediaFiles.renameFile(uri.toString(), "renamed.txt"));
        assertEquals("renamed.txt", files.getDisplayName(uri.toString()));
        // On a plain path, the rename is expected to move the file within its own folder.
        assertTrue(MediaFiles.renameFile(file.getPath(), "moved.txt"));
        assertTrue(new File(context.getCacheDir(), "moved.txt").exists());
    }

    @Test
    public void compressImageFitsTheSizeAndTheByteLimit() throws Exception {
        Bitmap noise = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Random opaque pixels keep the image from compressing small on its own, so the 20
        // 000-byte limit must be met by the helper's scaling and quality.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 400; x++) noise.setPixel(x, y, 0xff000000 | random.nextInt());
        File source = new File(context.getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File target = new File(context.getCacheDir(), "small.jpg");
        assertTrue(MediaFiles.compressImage(source.getPath(), target.getPath(), 200, 200, 20_000));
        assertTrue(target.length() <= 20_000);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        assertEquals(200, bounds.outWidth);
        // Scaling 400x300 to fit 200x200 keeps the 4:3 ratio: the factor is 0.5, giving 200x150.
        assertEquals(150, bounds.outHeight);
    }

    // The timeout guards the helpers' retry loops. The fake stores a clashing second scan.jpg as
    // scan, and the helper is expected to drop that row and insert scan(1).jpg.
    @Test(timeout = 20_000)
    public void aTakenNameIsInsertedAgainWithTheNextNumber() {
        MediaFiles files = MediaFiles.INSTANCE;
        files.getDisplayName(MediaFiles.insertMediaUri("scan.jpg", Environment.DIRECTORY_PICTURES, "360Scanner").toString());
        Uri second = MediaFiles.insertMediaUri("scan.jpg", Environment.DIRECTORY_PICTURES, "360Scanner");
        assertEquals("scan(1).jpg", files.getDisplayName(second.toString()));

        ScopedStorageHelper.insertWithUniqueName(context.getContentResolver(), "page.pdf", "/sdcard/page.pdf");
        Uri page = ScopedStorageHelper.insertWithUniqueName(context.getContentResolver(), "page.pdf", "/sdcard/page.pdf");
        assertEquals("page(1).pdf", files.getDisplayName(page.toString()));
        assertEquals("application/pdf", context.getContentResolver().getType(page));
        // Two names, each inserted twice, give 4 rows; the refused rows are expected to be
        // removed, or there would be 6.
        assertEquals(4, store.rows.size());
    }

    @Test(timeout = 20_000)
    public void anEntryThatIsAlwaysStoredUnderAnotherSuffixGivesNoUri() {
        // Every insert now comes back under another name, so both helpers are expected to give up
        // with null and leave no row behind.
        store.storedSuffix = ".bin";
        assertNull(MediaFiles.insertMediaUri("scan.jpg", Environment.DIRECTORY_PICTURES, "360Scanner"));
        assertNull(ScopedStorageHelper.insertWithUniqueName(context.getContentResolver(), "page.pdf", "/sdcard/page.pdf"));
        assertTrue(store.rows.isEmpty());
    }

    @Test(timeout = 20_000)
    public void mediaScanHelperScansAPath() throws Exception {
        File file = write("scanned.jpg", new byte[]{1});
        MediaScanHelper.scanMediaFile(file.getPath());
        while (MediaScanHelper.scanner != null) Thread.sleep(10);
        // The helper is expected to pass the canonical path, which the fake's call() stores as
        // _data of row 1.
        assertEquals(file.getCanonicalPath(), store.rows.get(1L).getAsString("_data"));
    }

    @Test
    public void mediaSaverPutsThePictureIntoTheGallery() throws Exception {
        // Starts with the JPEG start-of-image marker 0xFF 0xD8; the rest is filler, since only the
        // bytes are read back.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        Uri uri = MediaSaver.saveImage(new ByteArrayInputStream(jpeg), context, "shot.jpg", "360Scanner");
        // Images are expected under Pictures followed by the album name.
        assertEquals("Pictures/360Scanner", store.rows.get(1L).getAsString("relative_path"));
        try (InputStream in = MediaFiles.INSTANCE.openInputStream(uri.toString())) {
            byte[] back = new byte[jpeg.length];
            assertEquals(jpeg.length, in.read(back));
            assertArrayEquals(jpeg, back);
        }
    }

    @Test
    public void documentQueryListsTheDocumentsOfAType() throws Exception {
        Uri files = Uri.parse("content://media/external/file");
        android.content.ContentValues pdf = new android.content.ContentValues();
        pdf.put("_display_name", "report.pdf");
        pdf.put("_data", "/sdcard/Download/report.pdf");
        Uri report = store.insert(files, pdf);
        // Row 1's backing file holds one page object, so the expected page count is 1.
        Files.write(store.fileOf(1).toPath(), "%PDF-1.4 << /Type /Page /MediaBox [0 0 595 842] >>".getBytes());
        android.content.ContentValues photo = new android.content.ContentValues(pdf);
        photo.put("_display_name", "photo.jpg");
        photo.put("_data", "/sdcard/DCIM/photo.jpg");
        // The photo row copies the PDF row's values and replaces its name and path, so it differs
        // only by its .jpg suffix, which the PDF query's LIKE selection filters out.
        store.insert(files, photo);
        Files.write(store.fileOf(2).toPath(), "jpeg".getBytes());

        List<DocumentInfo> documents = new DocumentQuery().queryDocuments(context, DocumentQuery.DocumentType.PDF);
        assertEquals(1, documents.size());
        DocumentInfo document = documents.get(0);
        assertEquals("report.pdf", document.name);
        assertEquals(report.toString(), document.path);
        assertEquals("pdf", document.extension);
        // The fake defaults date_modified to 1_700_000_000 s, and this value is expected to be
        // reported in milliseconds.
        assertEquals(1_700_000_000_000L, document.lastModified);
        assertEquals(1, document.pageCount);
    }

    @Test
    public void pdfProcessorBuildsA4PagesFromImagesAndRendersThemBack() throws Exception {
        File tall = write("tall.png", png(300, 600, Color.RED));
        File wide = write("wide.png", png(600, 300, Color.BLUE));
        String pdf = new File(context.getCacheDir(), "out.pdf").getPath();
        new File(pdf).createNewFile();
        assertTrue(PdfProcessor.createPdfFromImages(Arrays.asList(tall.getPath(), wide.getPath()), pdf, false, false, 0));

        List<String> pages = PdfProcessor.renderPagesToCache(pdf, "out", null, 0);
        assertEquals(2, pages.size());
        Bitmap first = BitmapFactory.decodeFile(pages.get(0));
        // Pages are expected to be A4 in points (595x842) rendered at 1.5x, which gives 892x1263
        // after integer division. The wide image's page is expected to be landscape, so its width
        // is 1263.
        assertEquals(595 * 3 / 2, first.getWidth());
        assertEquals(842 * 3 / 2, first.getHeight());
        assertEquals(842 * 3 / 2, BitmapFactory.decodeFile(pages.get(1)).getWidth());
        assertEquals(2, PageCounter.countPages(pdf));
        // A PNG holds no PDF pages, so the count is expected to be 0.
        assertEquals(0, PageCounter.countPages(wide.getPath()));
    }

    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void mediaUtilsReadsAVideosMetadataAndThumbnail() {
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The shadow keys metadata and frames by this data source, so the helper must open the
        // same URI for them to apply.
        DataSource source = DataSource.toDataSource(context, video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        assertEquals(5000, MediaUtils.INSTANCE.getDuration(video));
        assertEquals(90, MediaUtils.INSTANCE.getVideoRotation(video));
        String thumbnail = MediaUtils.INSTANCE.getThumbnail(video);
        // The 640x360 frame is expected to be scaled to a thumbnail 128 pixels wide.
        assertEquals(128, BitmapFactory.decodeFile(thumbnail).getWidth());
    }

    @Test
    public void zipUtilsRefusesAnEntryThatEscapesTheFolder() throws Exception {
        File zip = new File(context.getCacheDir(), "model.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lite/seg.nb"));
            out.write(1);
            // Resolved against the models folder, this entry would land in the cache folder
            // itself, which the last assertion checks stays free of it.
            out.putNextEntry(new ZipEntry("../escape.nb"));
            out.write(2);
        }
        File folder = new File(context.getCacheDir(), "models");
        ZipUtils.unzip(zip, folder);
        assertTrue(new File(folder, "lite/seg.nb").exists());
        assertFalse(new File(context.getCacheDir(), "escape.nb").exists());
    }
}
