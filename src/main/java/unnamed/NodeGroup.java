/*
 * Tree node that keeps child results in a list and passes updates down depth first, each parent
 * before its children. A child removed through removeChild is also reset.
 */
package unnamed;

import java.util.ArrayList;

public class NodeGroup extends ActionResult {

    public ArrayList<ActionResult> children = new ArrayList<>();

    @Override
    public void reset() {
        // Children are dropped from the list here without being reset themselves, unlike in
        // removeChild.
        children.clear();
        super.reset();
    }

    public final void removeChild(ActionResult child) {
        children.remove(child);
        child.reset();
    }

    public void refreshChildren() {
        ArrayList<ActionResult> children = this.children;
        if (children == null) {
            return;
        }

        int size = children.size();
        for (int i = 0; i < size; ++i) {
            ActionResult child = this.children.get(i);
            // Recurses only into children that are groups themselves.
            if (child instanceof NodeGroup) {
                NodeGroup group = (NodeGroup) child;
                group.refreshChildren();
            }
        }
    }

    @Override
    public final void dispatchUpdate(Event event) { 
        super.dispatchUpdate(event);

        int size = children.size();
        for (int i = 0; i < size; i++) {
            ActionResult c = children.get(i);
            c.dispatchUpdate(event);
        }
    }
}
