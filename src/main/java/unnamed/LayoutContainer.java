/*
 * Container carrying layout offsets, padding, scroll position and scroll style settings. Its
 * onStart marks each non-null child among the first childCount slots as in layout.
 */
package unnamed;

public class LayoutContainer extends BaseContainer {
    int offsetLeft = 0;
    int offsetTop = 0;
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private int paddingStart = 0;
    private int paddingEnd = 0;

    int offsetRight = 0;
    int offsetBottom = 0;

    public boolean expanded = false;

    private int scrollX = 0;
    private int scrollY = 0;

    protected ScrollConfig.Style config = new ScrollConfig.Style();
    ScrollConfig.Listener callback = null;

    @Override
    public final void onStart() {
        int limit = this.childCount;
        // Only the first childCount slots are read, so slots beyond it keep their current flag.
        for (int i = 0; i < limit; i++) {
            ActionResult child = children[i];
            if (child != null) {
                child.inLayout = true;
            }
        }
    }
}
