package unnamed;

import java.util.ArrayList;

public final class WidgetUtil {

    /**
     * Adds the widgets connected to this one along the orientation (0 horizontal, 1 vertical) to
     * the visitor, following each new one, and keeps the visitor in the list of groups.
     */
    public static void dispatchWidget(ActionResult widget, int orientation, ArrayList<WidgetVisitor> visitors, WidgetVisitor visitor) {
        if (!visitors.contains(visitor)) {
            visitors.add(visitor);
        }
        for (int i = orientation * 2; i < orientation * 2 + 2; i++) {
            Anchor target = widget.anchors[i].target;
            if (target != null && visitor.visit(target.owner)) {
                dispatchWidget(target.owner, orientation, visitors, visitor);
            }
        }
    }
}
