/*
 * Robolectric tests of three result screens, each reached the way the app reaches it. The AI image
 * result page is checked for sharing and opening a picture. The eliminate export page must save to
 * a fake MediaStore and share the saved row. The compression guide must pick one picture through
 * the picker, then show the compressed result or a failure text. Activities are started from a
 * real host and built from the intents they record, so every screen runs from the exact intent the
 * code under test fires.
 */
package com.qihoo.browser.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.scanner.activity.BaseActivity;
import com.qihoo.browser.scanner.ai.AiImageResultActivity;
import com.qihoo.browser.scanner.compression.ImageCompressionGuideActivity;
import com.qihoo.browser.scanner.compression.ImageCompressionResultActivity;
import com.qihoo.browser.scanner.eliminate.EliminateExportActivity;
import com.qihoo.filepicker.PickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.FakeMediaStore;
import unnamed.PickActivityLauncher;

/**
 * Native graphics mode makes compress and decode work on real image bytes, which the export and
 * compression checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {
    /**
     * A set-up BaseActivity is the context and launcher for the screens. JUnit makes a new test
     * instance per test, so each test gets its own host.
     */
    private final BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Writes a blank 300x200 JPEG into the host's cache and returns its path. Every call
     * overwrites the same file.
     */
    private String picture() throws Exception {
        File file = new File(host.getCacheDir(), "result.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Share buttons fire a chooser. This checks the chooser action and returns the share intent
     * wrapped inside it.
     */
    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aiImageResultShowsThePictureAndSendsOrOpensIt() throws Exception {
        ArrayList<String> paths = new ArrayList<>(List.of(picture()));
        AiImageResultActivity.Companion.start(host, paths, "AI变清晰");
        // start only records the launch on the host, so the page is built from that recorded
        // intent.
        AiImageResultActivity screen = Robolectric.buildActivity(AiImageResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("AI变清晰", ((TextView) screen.findViewById(R.id.activity_ai_image_result_title_tv)).getText().toString());

        screen.findViewById(R.id.activity_ai_image_result_btn_send).performClick();
        Uri shared = sharedIntent(shadowOf(screen).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());

        // checkActivities(true) makes starting an activity that nothing can handle throw, so the
        // check button takes its failure path and shows the failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.activity_ai_image_result_btn_check).performClick();
        assertEquals("打开图片失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eliminateExportSavesToTheAlbumThenSharesTheSavedPicture() throws Exception {
        // Registers the fake under the media authority, so the page's album insert lands in
        // store.rows.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Intent start = new Intent(host, EliminateExportActivity.class).putExtra("path", picture());
        EliminateExportActivity screen = Robolectric.buildActivity(EliminateExportActivity.class, start).setup().get();
        // Saving finishes asynchronously. This polls up to 100 times at 50 ms (about 5 s), idling
        // the main looper each time, until the share button has a listener.
        for (int i = 0; i < 100 && !screen.findViewById(R.id.ivBottomShare).hasOnClickListeners(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The first inserted row gets id 1, so the shared uri below must be that saved row, not
        // the original cache file.
        assertEquals("Pictures/ImageToolbox", store.rows.get(1L).getAsString("relative_path"));
        screen.findViewById(R.id.ivBottomShare).performClick();
        Uri shared = sharedIntent(shadowOf(screen).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://media/external/images/media/1", shared.toString());
    }

    @Test
    public void compressionGuidePicksOnePictureAndCompressesIt() throws Exception {
        // Row 1 is given a real 2000x1000 PNG through fileOf, so the picker can list it and the
        // result page can decode it.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ContentValues row = new ContentValues();
        row.put("_display_name", "photo.jpg");
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = new FileOutputStream(store.fileOf(1))) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageCompressionGuideActivity guide = Robolectric.buildActivity(ImageCompressionGuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(guide).getNextStartedActivity();
        // The guide asks the picker for at most one picture.
        assertEquals(1, pick.getIntExtra("max", 0));
        PickActivity picker = Robolectric.buildActivity(PickActivity.class, pick).setup().get();
        // The list is the first child of the first child of the picker's content view. Its
        // parent's third child is the confirm button clicked next.
        ListView list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.setItemChecked(0, true);
        ((android.view.ViewGroup) list.getParent()).getChildAt(2).performClick();
        assertTrue(picker.isFinishing());

        Intent result = shadowOf(guide).getNextStartedActivity();
        // The picked content uri is passed through unchanged as picture_path.
        assertEquals("content://media/external/images/media/1", result.getStringExtra("picture_path"));
        ImageCompressionResultActivity compressed = Robolectric.buildActivity(ImageCompressionResultActivity.class, result).setup().get();
        assertNotNull(((android.widget.ImageView) compressed.findViewById(R.id.compression_result_image)).getDrawable());
        assertFalse(((TextView) compressed.findViewById(R.id.compression_result_sizes)).getText().toString().contains("失败"));

        // a picked file that is not a picture does not decode: the page says so instead of crashing
        row.put("_display_name", "notes.jpg");
        // Row 2 holds bytes that are not an image. Reusing the same result intent with only
        // picture_path changed isolates the decode failure.
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = new FileOutputStream(store.fileOf(2))) {
            out.write("not a picture".getBytes());
        }
        result.putExtra("picture_path", "content://media/external/images/media/2");
        ImageCompressionResultActivity failed = Robolectric.buildActivity(ImageCompressionResultActivity.class, result).setup().get();
        // The size line must be exactly the compression_failed string.
        assertEquals(failed.getString(R.string.compression_failed),
                ((TextView) failed.findViewById(R.id.compression_result_sizes)).getText().toString());
    }
}
