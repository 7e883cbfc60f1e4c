/*
 * Checks the scan-mode tree, the camera settings dialog and the height input dialog inside a
 * Robolectric activity. ScanMode's top-level list and its indexes depend on the static AppState
 * export flag. The test that sets this flag relies on the @After hook to clear it before the next
 * test runs. Dialogs are opened through show. Settings changes are observed both as values saved
 * in AppPreferences and as values posted on LiveEventBus channels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanModesTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    @After
    public void noExport() {
        // Clears the static export flag after every test, so a failed assertion cannot leave it on
        // for later tests.
        AppState.setExportInProgress(false);
    }

    private View show(BaseDialog dialog) {
        // The looper is idled so the dialog's fragment transaction finishes and getView returns a
        // view.
        dialog.show(activity, "dialog");
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    @Test
    public void scanModesFormTheirTreeAndMakeTheirPages() {
        // With no export in progress there are five top-level modes, and UNIVERSAL sits at index
        // 2.
        assertEquals(List.of(ScanMode.SCAN_CODE, ScanMode.TRANSLATE, ScanMode.UNIVERSAL, ScanMode.PARENT_EXTRACT_TEXT, ScanMode.COUNT), ScanMode.getTopLevelModes());
        assertEquals(2, ScanMode.UNIVERSAL.getIndex());
        // Turning export on inserts SOLVE_PROBLEM at index 2 and pushes UNIVERSAL to index 3. A
        // mode's index therefore follows the current list rather than staying fixed.
        AppState.setExportInProgress(true);
        assertEquals(ScanMode.SOLVE_PROBLEM, ScanMode.getTopLevelModes().get(2));
        assertEquals(3, ScanMode.UNIVERSAL.getIndex());

        // A child mode's index counts among its siblings: UNIVERSAL_SCAN_FILE, the default child,
        // is at 2. A leaf reports null children rather than an empty list.
        assertSame(ScanMode.UNIVERSAL_SCAN_FILE, ScanMode.UNIVERSAL.getDefaultChild());
        assertEquals(2, ScanMode.UNIVERSAL_SCAN_FILE.getIndex());
        assertSame(ScanMode.UNIVERSAL, ScanMode.UNIVERSAL_SCAN_BOOK.getParent());
        assertNull(ScanMode.UNIVERSAL_SCAN_BOOK.getChildren());
        assertEquals(List.of("万能扫描-扫描书籍"), ScanMode.UNIVERSAL_SCAN_BOOK.getLabels());
        // fromCode maps a numeric ScanModeCodes value back to its enum constant.
        assertSame(ScanMode.COUNT_PERSON, ScanMode.fromCode(ScanModeCodes.COUNT_PERSON));
        assertEquals("数人", ScanMode.COUNT_PERSON.getName());

        // commitNow attaches the page synchronously, so its view exists when the assertion runs.
        BaseCacheFragment page = ScanMode.ENTIRE_PAGE.createPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.getView() != null && page.isAdded());
        assertTrue(ScanMode.SCAN_CODE.createPage() instanceof BaseListFragment);
    }

    @Test
    public void cameraSettingsListTheModesSwitchesAndStoreAndPostChanges() {
        CameraSettingDialog dialog = new CameraSettingDialog();
        Bundle args = new Bundle();
        // The dialog reads the mode code from the camera_mode argument. UNIVERSAL_SCAN_FILE gives
        // five setting rows, while COUNT_PERSON further down gives two.
        args.putInt("camera_mode", ScanModeCodes.UNIVERSAL_SCAN_FILE);
        dialog.setArguments(args);
        RecyclerView list = show(dialog).findViewById(R.id.rv_camera_setting);
        Lists.relayout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        List<Object> posted = new ArrayList<>();
        // Both observers add to one list, so posted also records the order: first the grid change,
        // then the flash choice.
        LiveEventBus.<Boolean>get("camera_grid_line").observe(activity, posted::add);
        LiveEventBus.<Integer>get("flash").observe(activity, posted::add);

        View grid = Lists.row(list, 2);
        assertEquals("网格线", ((TextView) grid.findViewById(R.id.camera_setting_text)).getText().toString());
        Switch gridSwitch = grid.findViewById(R.id.camera_setting_switch);
        // The switch is marked pressed before the click, the state a finger would leave it in.
        gridSwitch.setPressed(true);
        gridSwitch.performClick();
        RecyclerView flash = Lists.row(list, 4).findViewById(R.id.rv_flash);
        Lists.relayout(flash);
        // Picking row 2 of the nested flash list stores 2 under current_flash and posts 2 on the
        // flash channel.
        Lists.row(flash, 2).performClick();
        ShadowLooper.idleMainLooper();
        // Grid lines default to on, so the single toggle turns them off and posts false.
        assertFalse(AppPreferences.getInstance().getBoolean("camera_grid_line", true));
        assertEquals(2, AppPreferences.getInstance().getInt("current_flash", 0));
        assertEquals(List.of(false, 2), posted);

        CameraSettingDialog counting = new CameraSettingDialog();
        Bundle countArgs = new Bundle();
        countArgs.putInt("camera_mode", ScanModeCodes.COUNT_PERSON);
        counting.setArguments(countArgs);
        RecyclerView countList = show(counting).findViewById(R.id.rv_camera_setting);
        assertEquals(2, countList.getAdapter().getItemCount());
    }

    @Test
    public void heightInputStoresAHeightInRangeAndRefusesOthers() {
        HeightInputDialog dialog = new HeightInputDialog();
        List<Integer> heights = new ArrayList<>();
        // A Kotlin function type called from Java must return Unit.INSTANCE.
        dialog.setOnHeightSelected(height -> {
            heights.add(height);
            return kotlin.Unit.INSTANCE;
        });
        View root = show(dialog);
        EditText input = root.findViewById(R.id.input);
        // 100 is out of range: the dialog shows the accurate-height toast and does not call the
        // callback. 180 is passed on and saved under the key dialog.
        input.setText("100");
        root.findViewById(R.id.measure).performClick();
        assertEquals(activity.getString(R.string.input_accutate_height), ShadowToast.getTextOfLatestToast());
        input.setText("180");
        root.findViewById(R.id.measure).performClick();
        assertEquals(List.of(180), heights);
        assertEquals(180, AppPreferences.getInstance().getInt("dialog", -1));
    }
}
