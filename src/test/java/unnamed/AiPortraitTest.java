/*
 * Drives the portrait and picture pages in Robolectric on a 360 × 760 dp screen with native
 * graphics, checking what each page shows and which page it starts next. Most tests build their
 * views on one plain host page, lay them out by idling the main looper, and read children straight
 * from the resulting lists. Pages that wait on timers or on other threads are pumped with
 * runUntil, which moves the looper clock on in steps. pick stages a one-row media store and walks
 * the file picker to get the intent that the crop flow starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;
import com.qihoo.browser.scanner.portrait.AiImageCheckActivity;
import com.qihoo.browser.scanner.portrait.AiPhotoDetailActivity;
import com.qihoo.browser.scanner.portrait.AiPictureActivity;
import com.qihoo.browser.scanner.portrait.AiPortraitResultActivity;
import com.qihoo.browser.scanner.portrait.MyImageActivity;
import com.qihoo.browser.scanner.portrait.entity.AiPhoto;
import com.qihoo.browser.scanner.portrait.entity.AiPhotoTab;
import com.qihoo.browser.scanner.room.database.DocRoomDatabase;
import com.qihoo.browser.scanner.matting.model.AiMattingEditBackgroundModel;
import com.qihoo.browser.scanner.portrait.entity.Photo;
import com.qihoo.browser.scanner.portrait.entity.PortraitItemEntity;
import com.qihoo.browser.scanner.portrait.entity.PortraitResultEntity;
import com.qihoo.browser.scanner.portrait.AiPortraitCropActivity;
import com.qihoo.filepicker.PickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AiPortraitTest {
    /**
     * JUnit builds a fresh instance for each test, so each test gets its own created, started and
     * resumed host page.
     */
    private final BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /** Glide keeps the first test's application, whose resolver lacks the next test's pictures. */
    @After
    public void forgetGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper's clock on until done, as the crop page's delays need. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        // Gives up silently after 400 rounds, which is 20 seconds of looper time, so a condition
        // that never holds shows up as the caller's next failed assertion rather than here.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets work on other threads move on between clock steps, since
            // idling the looper alone does not run them.
            Thread.sleep(5);
        }
    }

    /** A list laid out on the host page with the adapter's rows bound. */
    private RecyclerView shown(BaseQuickAdapter<?, ?> adapter, int orientation) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, orientation, false));
        adapter.bindToRecyclerView(list);
        host.setContentView(list);
        // Idling runs the pending layout pass, so the rows exist as children when the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Picks one width × height picture for a portrait at rate and returns what the pick started. */
    private Intent pick(int width, int height, float rate) throws Exception {
        // Registers the fake store under the media authority, so the picker's MediaStore queries
        // reach it.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ContentValues row = new ContentValues();
        row.put("_display_name", "face.png");
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The picture is written to the file that fileOf gives for id 1, the single row inserted
        // just above.
        try (OutputStream out = new FileOutputStream(store.fileOf(1))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Starts the picker from the host with the rate and the three strings; the crop intent
        // later carries the rate, and the check intent carries the second string as its template.
        AiPortraitCropActivity.Companion.selectImage(host, rate, "head", "t1", "tt");
        // The picker is built from the intent the host just started, so the extras that
        // selectImage set reach it.
        PickActivity picker = Robolectric.buildActivity(PickActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The list is the first child of the first child of the content frame, so this walk
        // depends on the picker's layout.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Checking the first row and then clicking the third child of the list's parent confirms
        // the pick.
        list.setItemChecked(0, true);
        ((ViewGroup) list.getParent()).getChildAt(2).performClick();
        // Idling lets the picker finish handling the pick, including any size check, before its
        // started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the picker started nothing, which is how a rejected picture shows.
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void cropPageCropsThePickedPictureAtTheChosenRateAndOpensTheCheck() throws Exception {
        // A 3000 × 1500 picture at rate 4/3: the picture in the crop intent arrives scaled to 2000
        // × 1000, keeping its 2:1 shape.
        Intent crop = pick(3000, 1500, 4f / 3f);
        assertEquals(4f / 3f, crop.getFloatExtra("rate", 0), 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.getStringExtra("path"), bounds);
        assertEquals(2000, bounds.outWidth);
        assertEquals(1000, bounds.outHeight);

        AiPortraitCropActivity page = Robolectric.buildActivity(AiPortraitCropActivity.class, crop).setup().get();
        // The test takes the confirm button getting a listener as the sign that the page is ready.
        runUntil(() -> page.findViewById(R.id.tvButtonConfirm).hasOnClickListeners());
        int width = page.findViewById(R.id.aiCropView).getWidth();
        int mask = page.findViewById(R.id.vMaskTop).getLayoutParams().height;
        // The 3:4 window is as wide as the crop view and width × 4 / 3 tall, and the rest of the
        // height is split between the top and bottom masks; a view 600 wide and 1000 tall gives a
        // window 800 tall and masks of 100, within one pixel for rounding.
        assertEquals((page.findViewById(R.id.aiCropView).getHeight() - width * 4 / 3) / 2, mask, 1);
        // 1:1 and back: the loaded picture is refitted to each window before the crop.
        int squareMask = (page.findViewById(R.id.aiCropView).getHeight() - width) / 2;
        // A 1:1 window is width tall, so the same 600 × 1000 view would give masks of 200; each
        // wait lasts until the top mask reaches the height expected for the chosen rate.
        page.findViewById(R.id.ivRateButton11).performClick();
        runUntil(() -> page.findViewById(R.id.vMaskTop).getLayoutParams().height == squareMask);
        page.findViewById(R.id.ivRateButton34).performClick();
        runUntil(() -> page.findViewById(R.id.vMaskTop).getLayoutParams().height == mask);

        page.findViewById(R.id.tvButtonConfirm).performClick();
        // Waiting for the page to finish ensures the check intent has been started before it is
        // read.
        runUntil(() -> page.isFinishing());
        Intent check = shadowOf(page).getNextStartedActivity();
        assertEquals(AiImageCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("t1", check.getStringExtra("template"));
        Bitmap cropped = BitmapFactory.decodeFile(check.getStringExtra("path"));
        // The saved crop is 998 pixels tall, and its width is within 2 pixels of three quarters of
        // that, 748.
        assertEquals(998, cropped.getHeight());
        assertEquals(cropped.getHeight() * 3 / 4, cropped.getWidth(), 2);

        // Left and come back to before its dialog shows: the dialog shows on return.
        org.robolectric.android.controller.ActivityController<AiImageCheckActivity> checkController =
                Robolectric.buildActivity(AiImageCheckActivity.class, check).setup().pause().stop();
        // Only the looper clock moves while the page is stopped, and no dialog fragment is added
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(checkController.get().getSupportFragmentManager().findFragmentByTag("AiImageCheck"));
        // Restarting and resuming the same controller brings the page back to the foreground,
        // where the held-back dialog is then added.
        AiImageCheckActivity checkPage = checkController.restart().resume().get();
        runUntil(() -> checkPage.getSupportFragmentManager().findFragmentByTag("AiImageCheck") != null);
        DialogFragment dialog = (DialogFragment) checkPage.getSupportFragmentManager().findFragmentByTag("AiImageCheck");
        assertNotNull(((ImageView) dialog.getView().findViewById(R.id.image_check_picture)).getDrawable());
    }

    @Test
    public void tooSmallAPictureOpensNoCropPage() throws Exception {
        // A 40 × 300 picture is refused: the picker starts no crop page and shows the size toast
        // instead.
        assertNull(pick(40, 300, 1f));
        assertEquals("图片太小，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aiHomeShowsToolsCardsAndPortraitsAndOpensATappedPortrait() throws Exception {
        // An empty source and the page's own key each yield a different open_from value, read back
        // from the started intents.
        AiPictureActivity.Launcher.start(host, "");
        assertEquals("首页图标", shadowOf(host).getNextStartedActivity().getStringExtra("open_from"));
        AiPictureActivity.Launcher.start(host, "ai_picture");
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals("页面直达", start.getStringExtra("open_from"));

        AiPictureActivity home = Robolectric.buildActivity(AiPictureActivity.class, start).setup().get();
        // Building the page from the direct intent logs the home-page event with that open_from
        // value under the AnalyticsAgent tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream().anyMatch(log -> log.msg.equals("event img_proc_home_page_show {open_from=页面直达}")));
        // Eleven tool entries in the header list and one card in the template list.
        assertEquals(11, ((RecyclerView) home.findViewById(R.id.ai_picture_header_rv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.ai_picture_template_rv)).getAdapter().getItemCount());
        RecyclerView rows = home.findViewById(R.id.ai_picture_portrait_rv);
        // The first portrait row holds its own list of photos, found inside the row's view.
        RecyclerView jobPhotos = rows.getChildAt(0).findViewById(R.id.item_meitu_rv);
        // Tapping the first photo starts the detail page from the home activity.
        jobPhotos.getChildAt(0).performClick();
        // Bound again, as a recycled row is, the row keeps one spacing decoration.
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(rows.findViewHolderForAdapterPosition(0), 0);
        // A row that added its decoration on every bind would show two decorations here.
        assertEquals(1, jobPhotos.getItemDecorationCount());
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(AiPhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent names the tapped photo's template and its bundled asset image.
        assertEquals("job_1", detail.getStringExtra("template"));
        assertEquals("file:///android_asset/ai/portrait.png", detail.getStringExtra("image"));
        AiPhotoDetailActivity page = Robolectric.buildActivity(AiPhotoDetailActivity.class, detail).setup().get();
        // The detail page resolves the template to its title.
        assertEquals("AI职场照", ((android.widget.TextView) page.findViewById(R.id.ai_photo_detail_title)).getText().toString());
    }

    @Test
    public void portraitRowsShowTheDoneAndTheGeneratingPortraits() throws Exception {
        // The finished portrait lists one existing path, an empty file created in the host's
        // cache.
        String done = File.createTempFile("portrait", ".png", host.getCacheDir()).getPath();
        // Row one is finished with one picture and type 1, and row two is still generating with no
        // pictures and type 2; the views read below show that each gets a different layout.
        ArrayList<PortraitItemEntity> rows = new ArrayList<>(List.of(
                new PortraitItemEntity(new PortraitResultEntity("写真一", true, List.of(done)), 1),
                new PortraitItemEntity(new PortraitResultEntity("写真二", false, List.of()), 2)));
        PortraitAdapter adapter = new PortraitAdapter(rows);
        // The from type is set before shown binds the rows.
        adapter.setFromType("photo");
        RecyclerView list = shown(adapter, LinearLayoutManager.VERTICAL);

        View single = list.getChildAt(0);
        assertEquals("我的写真", ((TextView) single.findViewById(R.id.item_portrait_single_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, single.findViewById(R.id.item_portrait_single_img).getVisibility());
        View generating = list.getChildAt(1);
        assertEquals("正在生成", ((TextView) generating.findViewById(R.id.item_portrait_list_subtitle)).getText().toString());
        // A generating row hides its picture as INVISIBLE, so its space is kept, while its kind
        // label is GONE.
        assertEquals(View.INVISIBLE, generating.findViewById(R.id.item_portrait_list_img).getVisibility());
        assertEquals(View.GONE, generating.findViewById(R.id.item_portrait_list_kind).getVisibility());
    }

    @Test
    public void cutoutBackgroundsShowTheirPictureAndTheSelection() {
        List<AiMattingEditBackgroundModel.AiCutoutEditItem> items = ScannerConfig.getAiCutoutBackground().getItem();
        // The configured backgrounds are marked directly, making the second one the selected one
        // before binding.
        items.get(1).setSelect(true);
        AiCutoutBackgroundProvider backgrounds = new AiCutoutBackgroundProvider(R.layout.item_ai_cutout_background);
        // Data goes straight into the provider's list before shown binds it, so no change notice
        // is needed.
        backgrounds.data.addAll(items);
        RecyclerView list = shown(backgrounds, LinearLayoutManager.HORIZONTAL);

        // The first row's picture is loaded, and only the selected second row shows its selection
        // mark.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.item_ai_cutout_image)).getDrawable());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_ai_cutout_image_select).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_ai_cutout_image_select).getVisibility());
    }

    @Test
    public void aiPhotoTabsShowTheirPhotosAsCardsLeadingWithATallerOne() {
        // Two photos share the asset, one titled and one untitled; the first tab holds both, and
        // the second tab holds only the untitled one.
        Photo photo = new Photo("file:///android_asset/ai/portrait.png", "职场", "job_1", "");
        Photo unnamed = new Photo("file:///android_asset/ai/portrait.png", "", "job_2", "");
        AiPhoto aiPhoto = new AiPhoto("template", List.of(new AiPhotoTab(7, List.of(photo, unnamed)), new AiPhotoTab(9, List.of(unnamed))));
        // The pager adapter takes the host's fragment manager and the open_from value for its tab
        // pages.
        AiPhotoPagerAdapter tabs = new AiPhotoPagerAdapter(host.getSupportFragmentManager(), aiPhoto, "首页图标");
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        pager.setAdapter(tabs);
        host.setContentView(pager);
        // Idling lays out the pager and its tab pages, so their fragments have views when they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Each tab page's root view is its photo list.
        RecyclerView list = (RecyclerView) tabs.getItem(0).getView();
        View first = list.getChildAt(0).findViewById(R.id.ratio_layout);
        View second = list.getChildAt(1).findViewById(R.id.ratio_layout);
        // The leading card is 1.1707317 times as tall as it is wide, truncated to an int, so 300
        // wide would give 351 tall, while the next card is square.
        assertEquals((int) (first.getWidth() * 1.1707317f), first.getHeight());
        assertEquals(second.getWidth(), second.getHeight());
        assertEquals("职场", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The second tab shows only its one photo.
        assertEquals(1, ((RecyclerView) tabs.getItem(1).getView()).getAdapter().getItemCount());
    }

    @Test
    public void portraitHeaderShowsFourPicturesOfItsTypeAndOpensMyImages() {
        // Rows go straight into the jobs table through the Room database's open helper, all with
        // state 2, with image paths joined by &&.
        SupportSQLiteDatabase jobs = DocRoomDatabase.getInstance(host).getOpenHelper().getWritableDatabase();
        String insert = "INSERT INTO jobs (state, type, images) VALUES (2, ?, ?)";
        jobs.execSQL(insert, new Object[]{"job_photo", "/a.png&&/b.png"});
        jobs.execSQL(insert, new Object[]{"head", "/h.png"});
        jobs.execSQL(insert, new Object[]{"job_photo", "/c.png&&/d.png&&/e.png"});

        PortraitHeaderView header = new PortraitHeaderView(host, "job_photo");
        host.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();
        // The job_photo header takes pictures from the later row first, giving c, d, e and then a,
        // and stops at four, which leaves out b; the head row is not counted.
        assertEquals(List.of("/c.png", "/d.png", "/e.png", "/a.png"), header.headerAdapter.data);
        // With fewer than four pictures, the list is filled with empty strings up to four.
        assertEquals(List.of("/h.png", "", "", ""), new PortraitHeaderView(host, "head").headerAdapter.data);

        ((RecyclerView) header.findViewById(R.id.item_ai_portrait_rv)).getChildAt(3).performClick();
        // Clicking the fourth cell opens the user's images page.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MyImageActivity.class.getName(), open.getComponent().getClassName());
        MyImageActivity mine = Robolectric.buildActivity(MyImageActivity.class, open).setup().get();
        // That page has five items, one for each job_photo picture, not just the four the header
        // keeps.
        assertEquals(5, ((RecyclerView) mine.findViewById(R.id.my_image_rv)).getAdapter().getItemCount());
    }

    @Test
    public void portraitResultGridShowsSquareCellsSpacedByItsListType() throws Exception {
        // A 300 × 300 PNG in the cache, used by both results.
        File picture = File.createTempFile("result", ".png", host.getCacheDir());
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result page is built without extras and only hosts the grid.
        AiPortraitResultActivity page = Robolectric.buildActivity(AiPortraitResultActivity.class).setup().get();
        // Both results share the picture and differ only in their flag, which decides how large a
        // drawable the cell gets.
        ArrayList<ImageResult> results = new ArrayList<>(List.of(new ImageResult(picture.getPath(), true), new ImageResult(picture.getPath(), false)));
        RecyclerView grid = new RecyclerView(page);
        grid.setLayoutManager(new GridLayoutManager(page, 2));
        // The decoration gets a 12-pixel gap, and its top offset works out to 10 dp, as checked
        // below.
        PortraitItemDecoration gaps = new PortraitItemDecoration(page, 12);
        grid.addItemDecoration(gaps);
        // The last argument, 1, is the list type, which decides which column gets the right gap.
        grid.setAdapter(new PortraitResultAdapter(page, R.layout.item_portrait_result_layout, results, 1));
        page.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Each cell's root view is the ImageView itself.
        ImageView blue = (ImageView) grid.getChildAt(0), plain = (ImageView) grid.getChildAt(1);
        // The images load asynchronously, so the test pumps until both cells have drawables.
        runUntil(() -> blue.getDrawable() != null && plain.getDrawable() != null);

        assertEquals(plain.getWidth(), plain.getHeight());
        // The flagged cell's drawable is 100 pixels wide, and the other one is wider than that.
        assertEquals(100, blue.getDrawable().getIntrinsicWidth());
        assertTrue(plain.getDrawable().getIntrinsicWidth() > 100);

        // With type 1, the first cell gets the 12-pixel gap on its right plus a 10 dp top, and the
        // second cell gets no right gap.
        assertEquals(new Rect(0, ScreenUtil.dpToPx(page, 10f), 12, 0), offsets(gaps, grid, 0));
        assertEquals(0, offsets(gaps, grid, 1).right);
        // swapAdapter keeps the decoration, and the new adapter's type 0 moves the right gap to
        // the second cell.
        grid.swapAdapter(new PortraitResultAdapter(page, R.layout.item_portrait_result_layout, results, 0), false);
        // Idling rebinds and lays out the cells under the new adapter before the offsets are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offsets(gaps, grid, 0).right);
        assertEquals(12, offsets(gaps, grid, 1).right);
    }

    /** The offsets the decoration gives the grid's cell at position. */
    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView grid, int position) {
        Rect offsets = new Rect();
        // The child is taken by its index among the grid's laid-out children, which matches its
        // adapter position only while nothing has scrolled.
        decoration.getItemOffsets(offsets, grid.getChildAt(position), grid, new RecyclerView.State());
        return offsets;
    }
}
