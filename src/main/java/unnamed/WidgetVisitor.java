package unnamed;

/**
 * A group that collects widgets; visit returns false for a widget it already holds.
 */
public interface WidgetVisitor {

    boolean visit(ActionResult widget);
}
