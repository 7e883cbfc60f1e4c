/*
 * Lays out widgets in a 130 by 130 constraint container and compares their x or y positions with
 * values worked out by hand. Widgets are linked through their anchors and then placed by layout().
 * The chain tests run once per orientation through the same helper, and other tests cover percent
 * guidelines and wrapping flows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstraintLayoutTest {
    /**
     * JUnit creates a new instance for each test, so a test that resizes the container affects
     * only itself.
     */
    private final ConstraintContainer container = new ConstraintContainer();

    {
        container.width = 130;
        container.height = 130;
    }

    private ActionResult widget(int width, int height) {
        ActionResult widget = new ActionResult();
        widget.width = width;
        widget.height = height;
        container.addChild(widget);
        return widget;
    }

    /** Three 10 by 10 widgets chained from the container's start to its end along orientation. */
    private ActionResult[] chain(int orientation) {
        // Anchors come in pairs per orientation: the start is at orientation * 2 and the end just
        // after it, so 0 and 1 for x and 2 and 3 for y.
        int start = orientation * 2;
        ActionResult[] widgets = {widget(10, 10), widget(10, 10), widget(10, 10)};
        widgets[0].anchors[start].connect(container.anchors[start], 0);
        for (int i = 1; i < 3; i++) {
            widgets[i].anchors[start].connect(widgets[i - 1].anchors[start + 1], 0);
            widgets[i - 1].anchors[start + 1].connect(widgets[i].anchors[start], 0);
        }
        widgets[2].anchors[start + 1].connect(container.anchors[start + 1], 0);
        return widgets;
    }

    private int[] starts(ActionResult[] widgets, int orientation) throws Exception {
        container.layout();
        int[] starts = new int[widgets.length];
        for (int i = 0; i < widgets.length; i++) {
            starts[i] = orientation == 0 ? widgets[i].x : widgets[i].y;
        }
        return starts;
    }

    private void chainStyles(int orientation) throws Exception {
        ActionResult[] widgets = chain(orientation);
        // Removing the 30 pixels of widgets leaves 100, split into four gaps of 25, which gives
        // 25, 60 and 95. Spread inside puts 50 only between widgets, which gives 0, 60 and 120.
        assertArrayEquals("spread", new int[]{25, 60, 95}, starts(widgets, orientation));
        // The style is read from the chain's head, and both fields are set so the helper works for
        // either orientation.
        widgets[0].horizontalChainStyle = widgets[0].verticalChainStyle = 1;
        assertArrayEquals("spread inside", new int[]{0, 60, 120}, starts(widgets, orientation));
        widgets[0].horizontalChainStyle = widgets[0].verticalChainStyle = 2;
        widgets[0].horizontalBias = widgets[0].verticalBias = 0.2f;
        // Packed with bias 0.2 puts 20 of the 100 free pixels before the 30-pixel block.
        assertArrayEquals("packed", new int[]{20, 30, 40}, starts(widgets, orientation));

        widgets[0].horizontalChainStyle = widgets[0].verticalChainStyle = 0;
        for (ActionResult widget : widgets) {
            widget.dimensionBehaviours[orientation] = ActionResult.DimensionBehaviour.MATCH_CONSTRAINT;
        }
        widgets[1].weights[orientation] = 2;
        widgets[0].weights[orientation] = widgets[2].weights[orientation] = 1;
        container.width = container.height = 120;
        // Weights 1, 2 and 1 split 120 into 30, 60 and 30.
        assertArrayEquals("weighted", new int[]{0, 30, 90}, starts(widgets, orientation));
        assertEquals(60, orientation == 0 ? widgets[1].getWidth() : widgets[1].getHeight());
    }

    @Test
    public void horizontalChainSpreadsPacksAndWeighs() throws Exception {
        chainStyles(0);
    }

    @Test
    public void verticalChainSpreadsPacksAndWeighs() throws Exception {
        chainStyles(1);
    }

    @Test
    public void goneWidgetLeavesTheSpreadChain() throws Exception {
        ActionResult[] widgets = chain(0);
        // Visibility 8 removes the middle widget, so 110 free pixels go into three gaps of about
        // 36.67, and the starts round to 37 and 83.
        widgets[1].visibility = 8;
        int[] starts = starts(widgets, 0);
        assertEquals(37, starts[0]);
        assertEquals(83, starts[2]);
    }

    @Test
    public void widgetFollowsAGuidelineAtAPercent() throws Exception {
        container.width = 120;
        Guideline guideline = new Guideline();
        guideline.setOrientation(1);
        guideline.setPercent(0.25f);
        container.addChild(guideline);
        ActionResult widget = widget(20, 20);
        widget.connect(widget.leftAnchor, guideline.getAnchor(Anchor.Type.LEFT), 5);
        container.layout();
        // With orientation 1 the guideline sits on x at 25 percent of 120, which is 30, and the 5
        // margin puts the widget at 35. setBegin(50) later moves the widget to 55.
        assertEquals(30, guideline.x);
        assertEquals(35, widget.x);

        guideline.setBegin(50);
        container.layout();
        assertEquals(55, widget.x);
    }

    @Test
    public void flowWrapsWidgetsIntoRows() throws Exception {
        container.width = 100;
        Flow flow = new Flow();
        flow.dimensionBehaviours[0] = flow.dimensionBehaviours[1] = ActionResult.DimensionBehaviour.MATCH_PARENT;
        container.addChild(flow);
        flow.setLayoutStyle(1);
        ActionResult[] widgets = {widget(40, 10), widget(40, 20), widget(40, 10), widget(30, 10)};
        for (ActionResult widget : widgets) {
            flow.onResult(widget);
        }
        container.layout();
        // Style 1 wraps: 40 + 40 fits in 100 but a third 40 does not. Row one is 20 high, so
        // widget 0, which is 10 high, is centred at y 5, and row two starts at y 20.
        assertArrayEquals(new int[]{0, 40, 0, 40}, new int[]{widgets[0].x, widgets[1].x, widgets[2].x, widgets[3].x});
        assertArrayEquals(new int[]{5, 0, 20, 20}, new int[]{widgets[0].y, widgets[1].y, widgets[2].y, widgets[3].y});
    }
}
