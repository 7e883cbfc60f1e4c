/*
 * Robolectric tests that show each dialog, popup and tab view on a BaseActivity built fresh before
 * every test, tap its buttons, and check the texts shown and the callbacks run. Fragment dialogs
 * go through show(), which drains the main looper so the fragment's view exists before it is read.
 * A second drain after a tap lets the dismissal finish before isAdded is checked. Every callback
 * appends to the shared calls list, so each assertion checks both which callbacks ran and their
 * order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import com.qihoo.browser.scanner.activity.BaseActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private BaseActivity activity;
    /**
     * Ordered log of callbacks: strings from record(), and integers from the index, which and
     * value listeners.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * DialogFragment.show only queues the fragment transaction; without idling the main looper,
     * getView would still be null.
     */
    private View show(BaseDialog dialog) {
        dialog.show(activity, "dialog");
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The dialogs take Kotlin function types, so the Java lambda must return Unit.INSTANCE.
     */
    private kotlin.jvm.functions.Function0<kotlin.Unit> record(String call) {
        return () -> {
            calls.add(call);
            return kotlin.Unit.INSTANCE;
        };
    }

    @Test
    public void abandonDialogTakesItsTextsFromTheArgumentsAndClosesOnAButton() {
        AbandonDialog dialog = new AbandonDialog();
        Bundle args = new Bundle();
        args.putString("title", "放弃本次扫描？");
        args.putString("left_btn_text", "放弃");
        args.putString("right_btn_text", "继续");
        // With sub_title_visible false the sub title is expected hidden, and the single button
        // stays hidden in the two-button layout.
        args.putBoolean("sub_title_visible", false);
        dialog.setArguments(args);
        dialog.setOnLeftClick(record("left"));
        dialog.setOnRightClick(record("right"));
        View root = show(dialog);
        assertEquals("放弃本次扫描？", text(root, R.id.tv_title));
        assertEquals("继续", text(root, R.id.right));
        assertEquals(View.GONE, root.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.single).getVisibility());

        root.findViewById(R.id.right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("right"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void warnAbandonDialogWithOneButton() {
        WarnAbandonDialog dialog = new WarnAbandonDialog();
        Bundle args = new Bundle();
        // button_type 1 is expected to give the one-button layout: left hidden, single shown with
        // its text, and the sub title hidden even though its text is set.
        args.putInt("button_type", 1);
        args.putString("single_btn_text", "好的");
        args.putString("sub_title", "未保存的页面会丢失");
        dialog.setArguments(args);
        dialog.setOnSingleClick(record("single"));
        View root = show(dialog);
        assertEquals(View.GONE, root.findViewById(R.id.left).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals("好的", text(root, R.id.single));
        root.findViewById(R.id.single).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("single"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void permissionDialogsShowTheirTextsAndCannotBeCancelled() {
        PermissionDialog first = new PermissionDialog();
        View root = show(first);
        assertEquals(activity.getString(R.string.permission_title), text(root, R.id.tv_title));
        assertEquals(activity.getString(R.string.permission_right), text(root, R.id.right));
        // With no arguments, both permission dialogs show their string-resource texts and cannot
        // be cancelled by back or an outside touch.
        assertFalse(first.isCancelable());

        Permission2Dialog second = new Permission2Dialog();
        second.setOnRightClick(record("settings"));
        root = show(second);
        assertEquals(activity.getString(R.string.permission2_title), text(root, R.id.tv_title));
        assertFalse(second.isCancelable());
        root.findViewById(R.id.right).performClick();
        // Only the callback is checked here, so no looper drain follows the tap.
        assertEquals(List.of("settings"), calls);
    }

    @Test
    public void cropConfirmChooseAndMakeSameDialogs() {
        CropConfirmDialog crop = new CropConfirmDialog();
        crop.setTitleAndText("确认裁剪", "裁剪后无法恢复");
        crop.setConfirmTextAndCallback("裁剪", record("crop"));
        View root = show(crop);
        assertEquals("裁剪后无法恢复", text(root, R.id.tvSubTitle));
        assertEquals("裁剪", text(root, R.id.tvConfirm));
        root.findViewById(R.id.tvConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(crop.isAdded());

        ChooseDialog choose = new ChooseDialog();
        // The choose dialog reports the tapped option's number, so tapping option 2 then option 1
        // logs 2 and 1 between the crop and make-same entries.
        choose.onItemClickListener = index -> calls.add(index);
        root = show(choose);
        root.findViewById(R.id.dialog_choose_select_2).performClick();
        root.findViewById(R.id.dialog_choose_select_1).performClick();

        MakeSameDialog makeSame = new MakeSameDialog();
        makeSame.setOnMakeSameClicked(record("make same"));
        root = show(makeSame);
        root.findViewById(R.id.make_same).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(makeSame.isAdded());
        assertEquals(List.of("crop", 2, 1, "make same"), calls);
    }

    @Test
    public void customDialogButtonsReachTheirListeners() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.title = "提示";
        builder.message = "确定删除这份文档吗？";
        builder.positiveText = "删除";
        builder.negativeText = "取消";
        // Both listeners log the which code, so the expected list is the platform's positive
        // button constant followed by its negative one.
        builder.positiveListener = (d, which) -> calls.add(which);
        builder.negativeListener = (d, which) -> calls.add(which);
        CustomDialog dialog = builder.create();
        dialog.show();
        assertEquals("确定删除这份文档吗？", ((TextView) dialog.findViewById(R.id.textview_custom_dialog_content_id)).getText().toString());
        dialog.findViewById(R.id.button_custom_dialog_ok_id).performClick();
        dialog.findViewById(R.id.button_custom_dialog_cancel_id).performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), calls);

        // A null negative text is expected to hide the cancel button of the next dialog the
        // builder creates, even before it is shown.
        builder.negativeText = null;
        assertEquals(View.GONE, builder.create().findViewById(R.id.button_custom_dialog_cancel_id).getVisibility());
    }

    @Test
    public void popupShowsItsItemsAndReportsTheTappedValue() {
        ItemPopupWindow popup = new ItemPopupWindow(activity);
        // Each item pairs a string resource with a value; a tap reports the value, not the row
        // position.
        popup.addItem(R.string.choose_first, 11);
        popup.addItem(R.string.choose_second, 22);
        popup.listener = calls::add;
        popup.show(20, 40);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list_content);
        // Builds the second row directly from the adapter instead of waiting for the list to lay
        // out.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.choose_second), text(second, R.id.text));
        second.performClick();
        assertEquals(List.of(22), calls);
        // Tapping an item is also expected to close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void tabViewShowsItsTabAndFollowsTheSelection() {
        HiTabView tab = new HiTabView(activity);
        // The second color is used when unselected and the third when selected.
        HiTabInfo<String> info = new HiTabInfo<>("文档", "#888888", "#3D7EFF", HiTabInfo.TabType.TEXT);
        tab.setHiTabInfo(info);
        assertEquals("文档", tab.getTabNameView().getText().toString());
        assertEquals(Color.parseColor("#888888"), tab.getTabNameView().getCurrentTextColor());

        // A change whose new tab is this view's info selects it. A change to another tab returns
        // it to the unselected color, with no background drawn.
        tab.onTabChanged(0, null, info);
        assertEquals(Color.parseColor("#3D7EFF"), tab.getTabNameView().getCurrentTextColor());
        tab.onTabChanged(1, info, new HiTabInfo<>("证件", "#888888", "#3D7EFF", HiTabInfo.TabType.TEXT));
        assertEquals(Color.parseColor("#888888"), tab.getTabNameView().getCurrentTextColor());
        assertNull(tab.getTabNameView().getBackground());
    }
}
