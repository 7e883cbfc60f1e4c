/*
 * Collects child ActionResult widgets pushed in through the Listener callbacks into a growable
 * array, then lets callers visit and dispatch them or find the first child with a known edge.
 * onResult appends and onComplete clears, so a collection pass sits between the two.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base container holding a list of child widgets
 */
public class BaseContainer extends ActionResult implements Listener {
    public ActionResult[] children = new ActionResult[4];
    public int childCount = 0;

    @Override
    public void onStart() {

    }

    @Override
    public final void onResult(ActionResult result) {
        // Ignores itself, so the container never becomes its own child.
        if (result == this) {
            return;
        }

        if (result == null) {
            return;
        }
        // The count is raised before the capacity check: with 4 slots, the fifth child doubles the
        // array to 8.
        childCount++;
        if (childCount > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount - 1] = result;
    }

    @Override
    public final void onComplete() {
        childCount = 0;
        // Nulls the slots so cleared children are not retained; the capacity stays as grown.
        Arrays.fill(children, null);
    }

    public final void dispatch(ArrayList<WidgetVisitor> measurers, int measure, WidgetVisitor measurer) {
        int index = 0;
        // All children are visited before any of them is dispatched.
        for (int i = 0; i < childCount; i++) {
            measurer.visit(children[i]);
        }
        while (index < childCount) {
            WidgetUtil.dispatchWidget(children[index], measure, measurers, measurer);
            index++;
        }
    }

    /**
     * Dimension 0 checks horizontalEdge and 1 checks verticalEdge; the first child in insertion
     * order with a value other than -1 wins, otherwise -1.
     */
    public final int findEdge(int dimension) {
        for (int i = 0; i < childCount; i++) {
            ActionResult widget = children[i];
            if (dimension == 0 && widget.horizontalEdge != -1) {
                return widget.horizontalEdge;
            }
            if (dimension == 1 && widget.verticalEdge != -1) {
                return widget.verticalEdge;
            }
        }
        return -1;
    }
}
