/*
 * Checks the item offsets that each spacing ItemDecoration gives to rows in linear, grid and
 * staggered layouts. list builds a RecyclerView that is measured and laid out at 1000 × 3000 px
 * with fixed 100 × 100 rows, so every row a test uses is on screen and findViewByPosition finds
 * its view. offsets then calls getItemOffsets for one position with a new RecyclerView.State and
 * returns the filled Rect. Each check builds a fresh decoration, so no decoration carries anything
 * from one position to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.browser.scanner.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacingDecorationsTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /** A laid-out list of count plain rows, all on screen. */
    private RecyclerView list(RecyclerView.LayoutManager layoutManager, int count) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        // The adapter binds nothing; the rows are plain views, because only their positions and
        // layout matter to the decorations.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Exact 1000 × 3000 specs hold even the largest case, two rows of three grid items, so no
        // row used is recycled or off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private RecyclerView vertical(int count) {
        return list(new LinearLayoutManager(activity), count);
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        // getItemOffsets fills rect in place. A new Rect starts at all zeros, so any side a
        // decoration leaves untouched reads 0.
        decoration.getItemOffsets(rect, list.getLayoutManager().findViewByPosition(position), list, new RecyclerView.State());
        return rect;
    }

    private static void assertRect(int left, int top, int right, int bottom, Rect actual) {
        assertEquals(new Rect(left, top, right, bottom), actual);
    }

    @Test
    public void sameGapForEveryRow() {
        RecyclerView list = vertical(3);
        for (int position = 0; position < 3; position++) {
            // These decorations ignore position: all three rows get the same offsets.
            assertRect(0, 0, 0, 8, offsets(new BottomGapDecoration(8), list, position));
            assertRect(0, 0, 0, 8, offsets(new BottomSpacingDecoration(8), list, position));
            assertRect(0, 0, 0, 7, offsets(new BottomSpacingWithPositionDecoration(7), list, position));
            assertRect(0, 0, 6, 0, offsets(new RightSpacingDecoration(6), list, position));
            assertRect(0, 0, 5, 0, offsets(new FixedSpacingDecoration(5), list, position));
            assertRect(14, 0, 14, 0, offsets(new HorizontalPaddingDecoration(), list, position));
            assertRect(0, 4, 0, 0, offsets(new TopSpaceDecoration(), list, position));
        }
    }

    @Test
    public void firstAndLastRowsDiffer() {
        RecyclerView list = vertical(3);
        // BottomSpacingDecoration2 leaves the last row, position 2, without its bottom gap.
        // EdgeSpacingDecoration pads only the first row's left and the last row's right.
        assertRect(0, 0, 0, 10, offsets(new BottomSpacingDecoration2(10), list, 1));
        assertRect(0, 0, 0, 0, offsets(new BottomSpacingDecoration2(10), list, 2));
        assertRect(12, 0, 0, 0, offsets(new EdgeSpacingDecoration(12), list, 0));
        assertRect(0, 0, 0, 0, offsets(new EdgeSpacingDecoration(12), list, 1));
        assertRect(0, 0, 12, 0, offsets(new EdgeSpacingDecoration(12), list, 2));
        assertRect(0, 0, 6, 0, offsets(new ItemSpacingDecoration(), list, 1));
        assertRect(0, 0, 0, 0, offsets(new ItemSpacingDecoration(), list, 2));
        // TopBottomSpacingDecoration adds the top gap only to the first row.
        // SpacingItemDecoration's top of 3 likewise appears at position 0 but not at position 2.
        assertRect(0, 6, 0, 6, offsets(new TopBottomSpacingDecoration(6), list, 0));
        assertRect(0, 0, 0, 6, offsets(new TopBottomSpacingDecoration(6), list, 1));
        assertRect(5, 3, 5, 4, offsets(new SpacingItemDecoration(3, 4, 5), list, 0));
        assertRect(5, 0, 5, 4, offsets(new SpacingItemDecoration(3, 4, 5), list, 2));

        // LinearSpacingDecoration gives the first vertical row a top of 10 and a later vertical
        // row nothing. In a horizontal list, a later item gets a left of 20.
        assertRect(0, 10, 0, 0, offsets(new LinearSpacingDecoration(10, 20), list, 0));
        assertRect(0, 0, 0, 0, offsets(new LinearSpacingDecoration(10, 20), list, 1));
        RecyclerView row = list(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), 3);
        assertRect(20, 0, 0, 0, offsets(new LinearSpacingDecoration(10, 20), row, 1));
    }

    @Test
    public void gridsSplitTheGapsBetweenColumns() {
        RecyclerView twoColumns = list(new GridLayoutManager(activity, 2), 4);
        // In two columns, a 10 px gap is split so each item's inner side gets half: column 0 has
        // left 10 and right 5, column 1 has left 5 and right 10.
        assertRect(10, 0, 5, 10, offsets(new GridItemDecoration(10), twoColumns, 0));
        assertRect(5, 0, 10, 10, offsets(new GridItemDecoration(10), twoColumns, 1));
        assertRect(10, 0, 5, 0, offsets(new SpaceItemDecoration(10), twoColumns, 0));
        // Position 3 is in the second row, so SpaceItemDecoration gives it a top gap of 10.
        assertRect(5, 10, 10, 0, offsets(new SpaceItemDecoration(10), twoColumns, 3));
        assertRect(0, 0, 0, 0, offsets(new GridSpacingDecoration(), twoColumns, 0));
        assertRect(0, 2, 0, 0, offsets(new GridSpacingDecoration(), twoColumns, 1));
        assertRect(4, 2, 0, 0, offsets(new GridSpacingDecoration(), twoColumns, 3));
        assertRect(10, 10, 5, 10, offsets(new GridSpacingItemDecoration(2, 10, true), twoColumns, 0));
        assertRect(5, 10, 0, 0, offsets(new GridSpacingItemDecoration(2, 10, false), twoColumns, 3));

        RecyclerView threeColumns = list(new GridLayoutManager(activity, 3), 6);
        // With spacing 9 in three columns, the expected sides follow one rule when edges are
        // included: left = 9 − column × 3 and right = (column + 1) × 3. Column 0 gets 9 and 3;
        // position 4, in column 1, gets 6 and 6, with bottom 9. Without edges the rule is left =
        // column × 3 and right = 9 − (column + 1) × 3. Column 0 gets 0 and 6; position 4 gets 3
        // and 3, plus a top of 9 because it starts the second row.
        assertRect(9, 9, 3, 9, offsets(new GridSpacingDecoration2(3, 9, true), threeColumns, 0));
        assertRect(6, 0, 6, 9, offsets(new GridSpacingDecoration2(3, 9, true), threeColumns, 4));
        assertRect(0, 0, 6, 0, offsets(new GridSpacingDecoration2(3, 9, false), threeColumns, 0));
        assertRect(3, 9, 3, 0, offsets(new GridSpacingDecoration2(3, 9, false), threeColumns, 4));

        RecyclerView staggered = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 2);
        // The two staggered spans mirror each other: span 0 has 10 outside and 4 inside, span 1
        // the reverse, and both have a bottom of 8.
        assertRect(10, 0, 4, 8, offsets(new StaggeredSpacingDecoration(10, 8), staggered, 0));
        assertRect(4, 0, 10, 8, offsets(new StaggeredSpacingDecoration(10, 8), staggered, 1));
    }
}
