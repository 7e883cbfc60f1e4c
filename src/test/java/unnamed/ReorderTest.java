/*
 * Checks the reorderable lists inside a Robolectric activity. Each adapter is shown through
 * Lists.show. ItemDragSwipeCallback is driven in one of two ways: by calling its ItemTouchHelper
 * callback methods directly, in the order the helper itself would call them, or by sending raw
 * touch events to a list with a helper attached. Results are read from the backing lists, which
 * the adapters change in place, and from the row views. The tests read row views only after
 * advancing the main looper and laying the list out again. The last test checks that puzzle pieces
 * take their size and border from their models.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;
import com.qihoo.browser.scanner.ai.model.ImageProcessModel;
import com.qihoo.browser.scanner.puzzle.PuzzleOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReorderTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly set-up
     * activity to host its lists.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private RecyclerView show(BaseQuickAdapter<?, ?> adapter) {
        return Lists.show(activity, adapter);
    }

    /**
     * Reads the order title text of the row at this position. findViewByPosition returns null for
     * a row that is not laid out, so callers lay the list out first; otherwise this throws a
     * NullPointerException.
     */
    private static String number(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_order_title)).getText().toString();
    }

    @Test
    public void puzzleOrderMovesByDragDeletesBySwipeAndRenumbers() {
        // The paths sit in a mutable ArrayList because the adapter edits this same list. The later
        // assertions read moves and deletions straight from orders.
        List<PuzzleOrder> orders = new ArrayList<>(List.of(new PuzzleOrder("/a.jpg"), new PuzzleOrder("/b.jpg"), new PuzzleOrder("/c.jpg")));
        PuzzleOrderAdapter adapter = new PuzzleOrderAdapter(orders);
        RecyclerView list = show(adapter);
        ItemDragSwipeCallback callback = new ItemDragSwipeCallback(adapter, true, true);
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // With both flags true, the callback allows dragging up and down and swiping left and
        // right.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), callback.getMovementFlags(list, first));

        // what ItemTouchHelper calls while the first row is dragged below the last and let go
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        // Moving row 0 onto row 2 carries a.jpg to the end, leaving b, c, a.
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, first);
        assertEquals(List.of("/b.jpg", "/c.jpg", "/a.jpg"), paths(orders));
        // Row numbers are checked only after 200 ms of main-looper time and a fresh layout. The
        // moved row, now at position 2, shows the 1-based number 3.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Lists.relayout(list);
        assertEquals("3", number(list, 2));

        // Swiping left on the row now at position 0 (b.jpg) removes it from orders straight away.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(List.of("/c.jpg", "/a.jpg"), paths(orders));
        ShadowLooper.idleMainLooper();
        Lists.relayout(list);
        // The count is read after idling and a relayout, and it matches the two entries left in
        // orders.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void photoSortDragsDeletesByButtonAndNumbersThePages() {
        ArrayList<ImageProcessModel> pages = new ArrayList<>();
        for (String path : new String[]{"/p1.jpg", "/p2.jpg", "/p3.jpg"}) {
            ImageProcessModel page = new ImageProcessModel();
            page.setImage(path);
            pages.add(page);
        }
        PhotoSortAdapter adapter = new PhotoSortAdapter(0, pages);
        List<Integer> deleted = new ArrayList<>();
        // The delete listener receives the adapter position of the tapped row, so the click on row
        // 1 records 1.
        adapter.onDeleteItemClickListener = deleted::add;
        RecyclerView list = show(adapter);
        View row = list.getLayoutManager().findViewByPosition(1);
        // The sort label is the position plus one, over the page count: row 1 of three reads 2/3.
        assertEquals("2/3", ((TextView) row.findViewById(R.id.item_result_sort_num)).getText().toString());
        row.findViewById(R.id.item_result_sort_delete).performClick();
        assertEquals(List.of(1), deleted);

        // This callback is never attached to an ItemTouchHelper. Its methods are called directly,
        // as a drag would call them.
        ItemDragSwipeCallback callback = new ItemDragSwipeCallback(adapter, true, true);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(2);
        callback.onSelectedChanged(last, ItemTouchHelper.ACTION_STATE_DRAG);
        // Dragging the last page onto position 0 moves p3 to the front of pages, the list the
        // adapter shares.
        callback.onMove(list, last, list.findViewHolderForAdapterPosition(0));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, last);
        assertEquals("/p3.jpg", pages.get(0).getImage());
        // After 200 ms of looper time, the adapter is expected to report isDeleting as true.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(adapter.isDeleting());
    }

    /** Sends the list a touch of the gesture that went down at {@code down}, in the list's coordinates. */
    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        // The event time is "now" while the down time stays fixed, so all calls passing the same
        // down value form one gesture. recycle returns the event to the MotionEvent pool once it
        // has been dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void withItsFlagsOffALongPressDoesNotDragAndASwipeDoesNotDelete() {
        List<PuzzleOrder> orders = new ArrayList<>(List.of(new PuzzleOrder("/a.jpg"), new PuzzleOrder("/b.jpg"), new PuzzleOrder("/c.jpg")));
        PuzzleOrderAdapter adapter = new PuzzleOrderAdapter(orders);
        RecyclerView list = show(adapter);
        // The list becomes the activity content, and the looper is idled so the list is attached
        // and laid out before any touch arrives.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Both flags are false, so neither a long-press drag nor a swipe should be allowed.
        new ItemTouchHelper(new ItemDragSwipeCallback(adapter, false, false)).attachToRecyclerView(list);

        long down = SystemClock.uptimeMillis();
        // Holding at (100, 30) for twice the long-press timeout, then moving straight down in 10
        // px steps to y 200, is the gesture that would drag the first row below the others.
        touch(list, down, MotionEvent.ACTION_DOWN, 100, 30);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        for (int y = 40; y <= 200; y += 10) {
            touch(list, down, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(list, down, MotionEvent.ACTION_UP, 100, 200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        down = SystemClock.uptimeMillis();
        // A second gesture slides along y 30 from x 10 to x 310 in 10 px steps, a horizontal swipe
        // across the first row.
        touch(list, down, MotionEvent.ACTION_DOWN, 10, 30);
        for (int x = 20; x <= 310; x += 10) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, 30);
        }
        touch(list, down, MotionEvent.ACTION_UP, 310, 30);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Neither gesture changed the order.
        assertEquals(List.of("/a.jpg", "/b.jpg", "/c.jpg"), paths(orders));
    }

    /**
     * Collects the paths in list order, so the orders can be compared with a List.of literal.
     */
    private static List<String> paths(List<PuzzleOrder> orders) {
        List<String> paths = new ArrayList<>();
        for (PuzzleOrder order : orders) {
            paths.add(order.getPath());
        }
        return paths;
    }

    @Test
    public void puzzlePiecesTakeTheirSizeAndBorder() {
        // One 4 × 4 bitmap serves as both images of each piece; only the sizes and flags matter
        // here.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ArrayList<Puzzle> pieces = new ArrayList<>(List.of(
                new Puzzle("/a.jpg", bitmap, bitmap, 300f, 400f, true, false, "a"),
                new Puzzle("/b.jpg", bitmap, bitmap, 200f, 100f, false, false, "b")));
        PuzzleAdapter adapter = new PuzzleAdapter(0, pieces);
        RecyclerView list = show(adapter);
        View first = list.getLayoutManager().findViewByPosition(0);
        // Piece one's 300 × 400 size is copied to the image width and the border height. Its first
        // flag is true and its border shows; piece two, with false, has its border GONE.
        assertEquals(300, first.findViewById(R.id.puzzle_image).getLayoutParams().width);
        assertEquals(400, first.findViewById(R.id.puzzle_border).getLayoutParams().height);
        assertEquals(View.VISIBLE, first.findViewById(R.id.puzzle_border).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.puzzle_border).getVisibility());

        ArrayList<Puzzle> single = new ArrayList<>(List.of(pieces.get(0)));
        PuzzleAdapter one = new PuzzleAdapter(0, single);
        // With fill width turned off, the row of a single piece is expected to span the list at
        // MATCH_PARENT width.
        one.setFillWidth(false);
        list = show(one);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutManager().findViewByPosition(0).getLayoutParams().width);
    }
}
