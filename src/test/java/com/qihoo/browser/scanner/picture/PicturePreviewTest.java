/*
 * Robolectric tests of the picture preview page in its select and view modes, and of the relay
 * activity that opens it for a registered callback. Helpers write small JPEGs to the cache, launch
 * the page through its Launcher from a fresh host, and force a layout pass to put a chosen page on
 * screen. Select mode is checked for its counters, limit, result order and cancel. View mode is
 * checked for toggling the bars, saving to a fake MediaStore, and skipping a picture whose file is
 * gone.
 */
package com.qihoo.browser.scanner.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import unnamed.CallbackRegistry;
import unnamed.FakeMediaStore;

/**
 * The shadow declared below replaces Robolectric's toast shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PicturePreviewTest.NullTextToast.class)
public class PicturePreviewTest {

    /** Android takes a toast made with null text (ToastUtils2 does so); Robolectric's shadow does not. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Null text becomes an empty string, so the call succeeds as it would on a device.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Each picture is 40x60 and filled with its own grey: i times 0x404040 over opaque black, so
     * i=1 gives 0xFF404040. Files are named page0.jpg, page1.jpg and so on in the cache.
     */
    private static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | (i * 0x404040));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Launches the preview for a result from a fresh host and builds the page from the recorded
     * intent. It then idles the looper so work posted during setup has run.
     */
    private static PicturePreviewActivity open(ArrayList<String> all, ArrayList<String> selected, int max, int position, String type) {
        Activity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PicturePreviewActivity.Launcher.start(caller, all, selected, max, position, type);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return preview;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * scrollToPosition only requests a layout. Measuring and laying out the pager at its current
     * size puts the target page on screen before the test taps it.
     */
    private static void showPage(PicturePreviewActivity preview, int position) {
        RecyclerView pager = preview.findViewById(R.id.picture_preview_all_rv);
        pager.scrollToPosition(position);
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
    }

    @Test
    public void selectModeTogglesPicturesUpToTheLimitAndCommits() throws Exception {
        ArrayList<String> all = pictures(3);
        // Opened on position 0 with picture 1 preselected and a limit of 2: the title is 1/3, the
        // commit reads 1/2, and the strip holds one picture.
        PicturePreviewActivity preview = open(all, new ArrayList<>(List.of(all.get(1))), 2, 0, "select");
        assertEquals("1/3", text(preview, R.id.picture_preview_title));
        assertEquals("完成(1/2)", text(preview, R.id.picture_preview_commit));
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.picture_preview_select_rv)).getAdapter().getItemCount());

        // Selecting the shown picture 0 brings the count to the limit, 2/2.
        preview.findViewById(R.id.picture_preview_select_iv).performClick();
        assertTrue(preview.findViewById(R.id.picture_preview_select_iv).isSelected());
        assertEquals("完成(2/2)", text(preview, R.id.picture_preview_commit));

        showPage(preview, 2);
        // With two of two chosen, picking picture 2 is refused with the limit toast instead of
        // being added.
        preview.findViewById(R.id.picture_preview_select_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("无法选择: 您选取的文件已达到上限", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.picture_preview_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result keeps selection order: the preselected picture 1 comes before picture 0,
        // which was added later.
        assertEquals(List.of(all.get(1), all.get(0)),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("picture_preview_result_select_list"));

        // Backing out of a fresh preview without committing must return RESULT_CANCELED and
        // finish.
        PicturePreviewActivity again = open(all, new ArrayList<>(), 2, 0, "select");
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void selectModeStripTapShowsThatPictureWithItsTitleAndState() throws Exception {
        ArrayList<String> all = pictures(4);
        // Opened on position 2 of 4 with only picture 0 selected, so the page shown at first is
        // unselected.
        PicturePreviewActivity preview = open(all, new ArrayList<>(List.of(all.get(0))), 4, 2, "select");
        assertEquals("3/4", text(preview, R.id.picture_preview_title));
        assertFalse(preview.findViewById(R.id.picture_preview_select_iv).isSelected());
        ((RecyclerView) preview.findViewById(R.id.picture_preview_select_rv)).getChildAt(0).performClick();
        assertEquals("1/4", text(preview, R.id.picture_preview_title));
        assertTrue(preview.findViewById(R.id.picture_preview_select_iv).isSelected());
    }

    @Test
    public void relayHandsTheSelectionToTheRegisteredCallback() throws Exception {
        ArrayList<String> all = pictures(2);
        List<Pair<Integer, ? extends ArrayList<String>>> results = new ArrayList<>();
        // The relay finds this callback by its hash extra. Any matching key works.
        CallbackRegistry.INSTANCE.registerCallback("pick-7", result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BeforePreviewActivity.class)
                .putExtra("hash", "pick-7").putStringArrayListExtra("all", all)
                .putStringArrayListExtra("sel", new ArrayList<>()).putExtra("max", 3).putExtra("pos", 1);
        BeforePreviewActivity relay = Robolectric.buildActivity(BeforePreviewActivity.class, start).setup().get();
        Intent opened = shadowOf(relay).getNextStartedActivityForResult().intent;
        assertEquals(PicturePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("select", opened.getStringExtra("picture_preview_result_type"));

        Intent data = new Intent().putStringArrayListExtra("picture_preview_result_select_list", new ArrayList<>(List.of(all.get(1))));
        // Feeding RESULT_OK with one path back to the relay must reach the callback exactly once,
        // with that code and list, and then finish the relay.
        shadowOf(relay).receiveResult(opened, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(Activity.RESULT_OK, (int) results.get(0).getFirst());
        assertEquals(List.of(all.get(1)), results.get(0).getSecond());
        assertTrue(relay.isFinishing());
    }

    @Test
    public void viewModeHidesTheBarsOnATapAndSavesToTheGallery() throws Exception {
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ArrayList<String> pages = pictures(2);
        // View mode with a limit of 0. Each tap on the page flips the header between invisible and
        // visible.
        PicturePreviewActivity preview = open(pages, new ArrayList<>(), 0, 0, "view");
        View header = preview.findViewById(R.id.picture_preview_header);
        RecyclerView pager = preview.findViewById(R.id.picture_preview_all_rv);
        pager.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, header.getVisibility());
        pager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, header.getVisibility());

        preview.findViewById(R.id.picture_preview_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("保存图片成功！", ShadowToast.getTextOfLatestToast());
        ContentValues saved = shadowOf(preview.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The saved row's name is portrait_result_ followed by digits, and its relative path is a
        // folder under Pictures.
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("portrait_result_\\d+\\.jpg"));
        assertEquals("Pictures/acmescan", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(1, store.rows.size());

        // a picture whose file is gone is not saved, and leaves no gallery row behind
        new File(pages.get(0)).delete();
        preview.findViewById(R.id.picture_preview_save).performClick();
        assertEquals(1, store.rows.size());
    }
}
