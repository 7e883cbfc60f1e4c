/*
 * Checks how the editing toolbars, quality choices, home tool grid, export sheet, watermark colour
 * swatches, a section list and the tools guide render their models. Each adapter is shown in a
 * list and a row is fetched by position. Assertions read the row's text and visibility, and,
 * through Robolectric's shadowOf on a drawable, the resource id that drawable was created from.
 * ToolDataSource and ScannerConfig supply the shipped tool and colour lists. Selection flags are
 * set on the models before the adapter is shown, because rows read them when they are bound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;
import com.qihoo.browser.scanner.apiservice.bean.ItemsList;
import com.qihoo.browser.scanner.room.models.ToolListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolbarsTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private RecyclerView show(BaseQuickAdapter<?, ?> adapter) {
        return Lists.show(activity, adapter);
    }

    private static View row(RecyclerView list, int position) {
        return Lists.row(list, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Handles lists of either tool type. Any other element is cast to BottomToolModel and fails
     * with a ClassCastException.
     */
    private static List<String> names(List<? extends Object> tools) {
        List<String> names = new ArrayList<>();
        for (Object tool : tools) {
            names.add(tool instanceof NormalToolModel ? ((NormalToolModel) tool).getToolName() : ((BottomToolModel) tool).getToolName());
        }
        return names;
    }

    @Test
    public void editToolbarsShowTheirToolsBadgesAndSelection() {
        ArrayList<NormalToolModel> filters = new ArrayList<>(ToolDataSource.INSTANCE.getNormalTools());
        assertEquals(List.of("默认", "去水印", "去手写", "黑白"), names(filters));
        // The normal tools start with the first entry selected.
        assertTrue(filters.get(0).getSelected());
        assertEquals(List.of("继续添加", "裁剪旋转", "手动调整", "添加水印"), names(ToolDataSource.INSTANCE.getBottomTools()));
        assertEquals(List.of("裁剪旋转", "复制译文"), names(ToolDataSource.INSTANCE.getSecondaryTools()));
        assertEquals(List.of("裁剪旋转", "手动标记"), names(ToolDataSource.INSTANCE.getWatermarkTools()));

        // Selection moves to the second filter, whose row then gets the light grey rounded
        // background. The VIP badge shows on that row but not on the first.
        filters.get(0).setSelected(false);
        filters.get(1).setSelected(true);
        RecyclerView list = show(new SeniorToolAdapter(0, filters));
        assertEquals("去水印", text(row(list, 1), R.id.item_senior_tool_tv));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_senior_tool_vip_icon).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_senior_tool_vip_icon).getVisibility());
        assertEquals(R.drawable.bg_light_grey_corner_6,
                shadowOf(row(list, 1).findViewById(R.id.item_senior_tool_rl).getBackground()).getCreatedFromResId());
        // Row 3's icon is set as a background, so it is identified through the same resource id
        // check.
        assertEquals(R.drawable.scan_result_bw,
                shadowOf(row(list, 3).findViewById(R.id.item_senior_tool_icon).getBackground()).getCreatedFromResId());

        ArrayList<BottomToolModel> watermark = new ArrayList<>(ToolDataSource.INSTANCE.getWatermarkTools());
        // Selecting the second watermark tool makes its row show a label that differs from its
        // tool name.
        watermark.get(1).setSelected(true);
        list = show(new SecondaryToolAdapter(0, watermark));
        assertEquals("裁剪旋转", text(row(list, 0), R.id.item_secondary_tool_tv));
        assertEquals("取消水印", text(row(list, 1), R.id.item_secondary_tool_tv));
    }

    @Test
    public void ultraModeRowsMarkVipAndTheCheckedMode() {
        // The first mode is built with true and TYPE_SMALL, the second with false and TYPE_VIP.
        // The VIP badge shows only on the second row, and the selection mark only on the first.
        List<UltraMode> modes = new ArrayList<>(List.of(
                new UltraMode(0, "标清", "1080P", "文件小", true, UltraMode.TYPE_SMALL),
                new UltraMode(0, "超清", "4K", "细节更清晰", false, UltraMode.TYPE_VIP)));
        RecyclerView list = show(new UltraModeAdapter(0, modes));
        assertEquals("4K", text(row(list, 1), R.id.tv_resolution_ratio));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.vip_ultra_mode).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.vip_ultra_mode).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.view_select).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.view_select).getVisibility());
    }

    /**
     * Builds a tool model with only its name set; all other fields keep their defaults.
     */
    private static ToolListModel tool(String name) {
        ToolListModel tool = new ToolListModel();
        tool.toolName = name;
        return tool;
    }

    @Test
    public void homeToolsListShowsGroupHeadersAcrossTheGridAndToolCells() {
        // ToolItem(true, title) makes a group header, and ToolItem(tool) makes a tool cell.
        List<ToolItem> rows = new ArrayList<>(List.of(new ToolItem(true, "扫描"), new ToolItem(tool("扫描文件")),
                new ToolItem(tool("未知工具")), new ToolItem(true, "PDF"), new ToolItem(tool("PDF合并"))));
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        list.setLayoutManager(grid);
        // A grid's default span lookup returns 1, so the header span of 4 read below shows that
        // binding this adapter replaced the lookup.
        new ToolListAdapter(0, 0, rows).bindToRecyclerView(list);
        Lists.relayout(list);
        assertEquals("PDF", text(row(list, 3), R.id.tools_group_header_view_title));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals("扫描文件", text(row(list, 1), R.id.home_tool_item_text));
        assertEquals(R.drawable.tools_scan_document, icon(row(list, 1)));
        // A tool name with no matching icon is expected to show the universal scan icon.
        assertEquals(R.drawable.tools_universal_scan, icon(row(list, 2)));

        list = show(new ToolItemBinder(0));
        ToolItemBinder cells = (ToolItemBinder) list.getAdapter();
        // Rows are added after the adapter is shown, so notifyDataSetChanged and a relayout are
        // needed before row can find them.
        cells.data.addAll(List.of(tool("全部"), tool("拼图")));
        cells.notifyDataSetChanged();
        Lists.relayout(list);
        assertEquals("拼图", text(row(list, 1), R.id.home_tool_item_text));
        // Row 0 is expected to show the tools_all icon.
        assertEquals(R.drawable.tools_all, icon(row(list, 0)));
    }

    private static int icon(View cell) {
        return shadowOf(((android.widget.ImageView) cell.findViewById(R.id.home_tool_item_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fileExportSheetShowsTheShippedChoices() {
        FileExportItemProvider sheet = new FileExportItemProvider(0);
        // The page count set here appears as 5 in the title of row 3.
        sheet.setPageCount(5);
        sheet.data.addAll(ScannerConfig.getFileExportItems());
        // An extra item that is not among the shipped choices is appended, and its row is expected
        // to hide its root view (GONE).
        sheet.data.add(new ItemsList("导出Word", false, false));
        RecyclerView list = show(sheet);
        int[] icons = {R.drawable.menu_item_pdf, R.drawable.menu_item_excel, R.drawable.menu_item_save_long_picture,
                R.drawable.menu_item_save_picture};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], shadowOf(((android.widget.ImageView) row(list, i)
                    .findViewById(R.id.file_export_item_icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("保存图片到相册 (共5张)", text(row(list, 3), R.id.file_export_item_title));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.file_export_item_tips).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.file_export_item_tips).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.file_export_item_root).getVisibility());
    }

    @Test
    public void watermarkColourSwatchesOfTheShippedColoursMarkTheChosenOne() {
        WaterMarkColorDelegate swatches = new WaterMarkColorDelegate(0);
        swatches.data.addAll(ScannerConfig.getWaterMarkColors());
        RecyclerView list = show(swatches);
        int[] marks = {R.drawable.water_color_select_white, R.drawable.water_color_select_black, R.drawable.water_color_select_red,
                R.drawable.water_color_select_blue, R.drawable.water_color_select_orange, R.drawable.water_color_select_pink};
        for (int i = 0; i < marks.length; i++) {
            android.widget.ImageView mark = row(list, i).findViewById(R.id.water_mark_item_color_image);
            assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
            // Only the first swatch's selection mark is VISIBLE. The others are INVISIBLE, so they
            // keep their space in the layout.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, mark.getVisibility());
        }
        // Row 0 uses a stroked background drawable, while row 3 is filled with a plain
        // ColorDrawable of #459CFF.
        assertEquals(R.drawable.bg_white_stroke_corner_12,
                shadowOf(row(list, 0).findViewById(R.id.water_mark_item_color).getBackground()).getCreatedFromResId());
        assertEquals(android.graphics.Color.parseColor("#459CFF"),
                ((android.graphics.drawable.ColorDrawable) row(list, 3).findViewById(R.id.water_mark_item_color).getBackground()).getColor());
    }

    /**
     * A minimal section entry. isHeader comes from MultiItemEntity, and every entry reports view
     * type 7, the type the adapter below registers.
     */
    static class Entry extends MultiItemEntity {
        final String name;

        Entry(boolean header, String name) {
            this.isHeader = header;
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 7;
        }
    }

    @Test
    public void sectionListBindsHeadersAndTypedRowsFromTheirLayouts() {
        // The instance initializer sets the header layout and registers type 7 before the adapter
        // is bound. Headers are bound by bindItem and other rows by convert, each writing the text
        // view of its own layout.
        SectionAdapter<Entry, BaseViewHolder> adapter = new SectionAdapter<Entry, BaseViewHolder>(
                new ArrayList<>(List.of(new Entry(true, "最近"), new Entry(false, "合同")))) {
            {
                headerLayoutRes = R.layout.tool_group_header_item;
                registerViewType(7, R.layout.home_tool_item);
            }

            @Override
            protected void bindItem(BaseViewHolder holder, Entry data) {
                holder.setText(R.id.tools_group_header_view_title, data.name);
            }

            @Override
            protected void convert(BaseViewHolder holder, Entry data) {
                holder.setText(R.id.home_tool_item_text, data.name);
            }
        };
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        adapter.bindToRecyclerView(list);
        Lists.relayout(list);
        assertEquals("最近", text(row(list, 0), R.id.tools_group_header_view_title));
        assertEquals("合同", text(row(list, 1), R.id.home_tool_item_text));
        // The header at position 0 spans all three columns.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
    }

    @Test
    public void toolsGuideCellsShowTheirTitles() {
        // ToolsGuide is built from a title, null and a key string; only the title is checked.
        ArrayList<ToolsGuide> tools = new ArrayList<>(List.of(new ToolsGuide("文字识别", null, "ocr"), new ToolsGuide("证件扫描", null, "card")));
        RecyclerView list = show(new ToolsAdapter(0, tools));
        assertEquals("证件扫描", text(row(list, 1), R.id.item_tools_title));
    }
}
