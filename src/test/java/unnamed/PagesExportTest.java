/*
 * Binds list adapters for scanned pages, export previews and watermark pages into laid-out
 * RecyclerViews through Lists. It then checks which row views are visible, their text and their
 * sizes. Pictures are small blank PNG files in the activity's cache. Membership is switched
 * through MsPayHost's test hook and set back to 0 after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;
import com.qihoo.browser.scanner.ai.model.ImageProcessModel;
import com.qihoo.browser.scanner.watermark.WaterMarkItemBean;
import com.qihoo.mspay.MsPayHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagesExportTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up activity to
     * inflate rows with.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Runs after every test, failed ones included, so a paid status from one test cannot reach the
     * next.
     */
    @After
    public void unpaid() {
        MsPayHost.setStatusForTest(0);
    }

    /**
     * A blank 40 x 20 PNG; only a decodable file path is needed, not its content.
     */
    private String picture(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Throws NullPointerException if the position has no laid-out row or the row lacks the id.
     */
    private static int visibility(RecyclerView list, int position, int id) {
        return Lists.row(list, position).findViewById(id).getVisibility();
    }

    @Test
    public void scannedPagesShowOneOrTwoSidesAndTheWatermark() throws Exception {
        ImageProcessModel card = new ImageProcessModel();
        card.setImage(picture("front.png"));
        card.setImage2(picture("back.png"));
        card.setWaterMarkText("仅供办理业务使用");
        ImageProcessModel single = new ImageProcessModel();
        single.setImage(picture("only.png"));
        // In ID-card mode, a row with a second picture shows the second image and the watermark,
        // and a row with one picture hides both.
        RecyclerView idCards = Lists.show(activity, new ScanPictureAdapter(0, new ArrayList<>(Arrays.asList(card, single)), ScanModeCodes.UNIVERSAL_SCAN_ID_CARD));
        assertEquals(View.VISIBLE, visibility(idCards, 0, R.id.scan_document_two_iv));
        ViewGroup mark = Lists.row(idCards, 0).findViewById(R.id.scan_document_water_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The watermark counts as drawn if its container has children or a background.
        assertTrue(mark.getChildCount() > 0 || mark.getBackground() != null);
        assertEquals(View.GONE, visibility(idCards, 1, R.id.scan_document_two_iv));
        assertEquals(View.GONE, visibility(idCards, 1, R.id.scan_document_water_mark));
        // The one-sided row's view, bound again to the two-sided card, shows both sides.
        ((ScanPictureAdapter) idCards.getAdapter()).onBindViewHolder((BaseViewHolder) idCards.findViewHolderForAdapterPosition(1), 0);
        assertEquals(View.VISIBLE, visibility(idCards, 1, R.id.scan_document_two_iv));

        // In common-ID mode, even the two-sided card hides the second image.
        RecyclerView common = Lists.show(activity, new ScanPictureAdapter(0, new ArrayList<>(Arrays.asList(card)), ScanModeCodes.UNIVERSAL_SCAN_COMMON_ID));
        assertEquals(View.GONE, visibility(common, 0, R.id.scan_document_two_iv));
    }

    @Test
    public void exportPreviewMarksPagesOnlyForNonMembers() {
        PagePreviewItemProvider pages = new PagePreviewItemProvider(0);
        pages.data.add("page.jpg");
        RecyclerView list = Lists.show(activity, pages);
        // At the default status 0, a page shows both the watermark icon and the QR image.
        assertEquals(View.VISIBLE, visibility(list, 0, R.id.page_preview_item_water_mark_icon));
        assertEquals(View.VISIBLE, visibility(list, 0, R.id.page_preview_item_image_qr));

        // Status 4 counts as a member; a fresh provider and list are built so the rows bind under
        // the new status.
        MsPayHost.setStatusForTest(4);
        PagePreviewItemProvider paidPages = new PagePreviewItemProvider(0);
        paidPages.data.add("page.jpg");
        RecyclerView paid = Lists.show(activity, paidPages);
        assertEquals(View.GONE, visibility(paid, 0, R.id.page_preview_item_water_mark_icon));
        assertEquals(View.GONE, visibility(paid, 0, R.id.page_preview_item_image_qr));
    }

    @Test
    public void watermarkPagesAreNumberedSizedAndMarked() throws Exception {
        WaterMarkItemDelegate delegate = new WaterMarkItemDelegate(0, activity);
        // Two 300 x 400 pages, the first marked and the second not.
        for (boolean marked : new boolean[]{true, false}) {
            WaterMarkItemBean bean = new WaterMarkItemBean("file:///page.jpg", marked);
            bean.setWidth(300);
            bean.setHeight(400);
            delegate.data.add(bean);
        }
        RecyclerView list = Lists.show(activity, delegate);
        // The page number reads position plus one over the count, 2/2 for the second row, and the
        // image height takes the bean's 400.
        assertEquals("2/2", ((TextView) Lists.row(list, 1).findViewById(R.id.water_mark_page_number)).getText().toString());
        assertEquals(400, Lists.row(list, 0).findViewById(R.id.water_mark_image).getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(list, 0, R.id.water_mark_image_mark));
        assertEquals(View.GONE, visibility(list, 1, R.id.water_mark_image_mark));

        // A page still being measured whose row is bound to another page meanwhile leaves that row
        // at the other page's size.
        WaterMarkItemBean unmeasured = new WaterMarkItemBean(picture("unmeasured.png"), true);
        // The unmeasured page's size has to come from its file, while the measured page rebinds
        // the same holder before any pending result is applied.
        delegate.data.set(0, unmeasured);
        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        delegate.onBindViewHolder(row, 0);
        delegate.data.set(0, delegate.data.get(1));
        delegate.onBindViewHolder(row, 0);
        // Sleeping and idling the main looper twenty times gives any pending measurement about a
        // second to finish and post back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The row keeps the 400 height of the page bound last, not a size taken from the
        // unmeasured picture.
        assertEquals(400, row.itemView.findViewById(R.id.water_mark_image).getLayoutParams().height);
    }
}
