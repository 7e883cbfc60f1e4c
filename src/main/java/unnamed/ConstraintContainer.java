package unnamed;

import java.util.Arrays;

/**
 * The root of a constraint layout: holds the widgets, collects the chains they form and lays them
 * out through the served LinearSystem (ConstraintSolver).
 */
public class ConstraintContainer extends NodeGroup {

    public boolean isRtl;
    int horizontalChainCount;
    int verticalChainCount;
    ChainHelper[] horizontalChains = new ChainHelper[4];
    ChainHelper[] verticalChains = new ChainHelper[4];

    public final void addChild(ActionResult widget) {
        children.add(widget);
        widget.parent = this;
    }

    /** Called by a chain's head widget as it is added to the solver. */
    final void addChain(ActionResult head, int orientation) {
        if (orientation == 0) {
            if (horizontalChainCount == horizontalChains.length) {
                horizontalChains = Arrays.copyOf(horizontalChains, horizontalChainCount * 2);
            }
            horizontalChains[horizontalChainCount++] = new ChainHelper(head, 0, isRtl);
        } else {
            if (verticalChainCount == verticalChains.length) {
                verticalChains = Arrays.copyOf(verticalChains, verticalChainCount * 2);
            }
            verticalChains[verticalChainCount++] = new ChainHelper(head, 1, isRtl);
        }
    }

    /**
     * Solves the container's frame and every child's. Flows are measured and added first, since
     * they connect the widgets they hold; chains are applied once every widget is in.
     */
    public final void layout() throws Exception {
        ConstraintSolver solver = new ConstraintSolver();
        horizontalChainCount = 0;
        verticalChainCount = 0;
        addToSolver(solver, false);
        for (ActionResult child : children) {
            if (child instanceof Flow) {
                WidgetMeasurer.measureWidget(this, solver, child);
                ((Flow) child).measure();
                child.addToSolver(solver, false);
            }
        }
        for (ActionResult child : children) {
            if (!(child instanceof Flow)) {
                WidgetMeasurer.measureWidget(this, solver, child);
                child.addToSolver(solver, false);
            }
        }
        ChainConstraintSolver.apply(this, solver, null, 0);
        ChainConstraintSolver.apply(this, solver, null, 1);
        solver.minimize();
        updateFromSolver(solver, false);
        for (ActionResult child : children) {
            child.updateFromSolver(solver, false);
        }
    }
}
