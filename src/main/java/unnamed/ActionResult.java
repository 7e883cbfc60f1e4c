package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A widget of the constraint layout model: anchors, size behaviour, chain settings and its frame.
 * addToSolver turns its connections and size into equations; updateFromSolver reads the frame.
 */
public class ActionResult {

    public enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

    public final Anchor leftAnchor = new Anchor(this);
    public final Anchor topAnchor = new Anchor(this);
    public final Anchor rightAnchor = new Anchor(this);
    public final Anchor bottomAnchor = new Anchor(this);
    public final Anchor baselineAnchor = new Anchor(this);
    /** Indexed by orientation: 0 and 1 are left and right, 2 and 3 top and bottom. */
    public Anchor[] anchors = {leftAnchor, rightAnchor, topAnchor, bottomAnchor, baselineAnchor};
    protected final ArrayList<Anchor> anchorList = new ArrayList<>(Arrays.asList(anchors));

    public ActionResult parent;
    public boolean inLayout;
    public boolean needsBoundsUpdate;
    public boolean hasBaseline;
    public int baselineDistance;
    /** 0 visible, 8 gone. */
    public int visibility;
    int x;
    int y;
    int width;
    int height;

    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public int[] matchConstraintDefaults = new int[2];
    /** -1 is unset. */
    public float[] weights = {-1.0f, -1.0f};
    public float dimensionRatio;
    /** Limits a chain looks at to tell whether its widgets are all fixed. */
    public int horizontalDimensionMode;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int baselineMargin;

    /** Chain style of a chain's head: 0 spread, 1 spread inside, 2 packed. */
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public ActionResult[] nextChainWidgets = new ActionResult[2];
    public ActionResult[] mPreviousChainWidget = new ActionResult[2];

    public int horizontalEdge = -1;
    public int verticalEdge = -1;
    /** 2 once WidgetMeasurer has fixed the axis. */
    public int horizontalResolution = -1;
    public int verticalResolution = -1;

    public final DimensionBehaviour getDimensionBehaviour(int orientation) {
        return dimensionBehaviours[orientation];
    }

    public final int getWidth() {
        return visibility == 8 ? 0 : width;
    }

    public final int getHeight() {
        return visibility == 8 ? 0 : height;
    }

    public final void setHorizontalFrame(int start, int end) {
        x = start;
        width = end - start;
    }

    public final void setVerticalFrame(int start, int end) {
        y = start;
        height = end - start;
    }

    public final void connect(Anchor from, Anchor to, int margin) {
        from.connect(to, margin);
    }

    public final void resetAnchors() {
        for (Anchor anchor : anchorList) {
            anchor.reset();
        }
    }

    public Anchor getAnchor(Anchor.Type type) {
        switch (type) {
            case LEFT:
                return leftAnchor;
            case TOP:
                return topAnchor;
            case RIGHT:
                return rightAnchor;
            case BOTTOM:
                return bottomAnchor;
            case BASELINE:
                return baselineAnchor;
            default:
                return null;
        }
    }

    public void reset() {
        resetAnchors();
        parent = null;
        inLayout = false;
    }

    /** A single widget has nothing below it to pass an update to. */
    public void dispatchUpdate(Event event) {
    }

    public void addToSolver(ConstraintSolver solver, boolean optimize) {
        for (Anchor anchor : anchors) {
            solver.createObjectVariable(anchor);
        }
        for (int orientation = 0; orientation < 2; orientation++) {
            Anchor begin = anchors[orientation * 2];
            Anchor end = anchors[orientation * 2 + 1];
            boolean inChain = isLinked(begin) || isLinked(end);
            if (inChain && !isLinked(begin) && parent instanceof ConstraintContainer) {
                ((ConstraintContainer) parent).addChain(this, orientation);
            }
            if ((orientation == 0 ? horizontalResolution : verticalResolution) != 2) {
                applyConstraints(solver, orientation, begin, end, inChain);
            }
        }
    }

    /** Linked both ways with a widget's opposite anchor, as chain neighbours are. */
    private boolean isLinked(Anchor anchor) {
        return anchor.target != null && anchor.target.target == anchor;
    }

    /**
     * The size along the orientation, and outside a chain the connections: centred with the bias
     * between two targets (stretched when match-constraint), else tied to the one target, else
     * kept at the current position. A chain places its widgets itself (ChainConstraintSolver).
     */
    private void applyConstraints(ConstraintSolver solver, int orientation, Anchor begin, Anchor end, boolean inChain) {
        boolean match = dimensionBehaviours[orientation] == DimensionBehaviour.MATCH_CONSTRAINT && visibility != 8;
        if (match) {
            solver.addGreaterThan(end.solverVariable, begin.solverVariable, 0, 8);
        } else {
            solver.addEquality(end.solverVariable, begin.solverVariable, orientation == 0 ? getWidth() : getHeight(), 8);
        }
        if (inChain) {
            return;
        }
        if (begin.target != null && end.target != null) {
            if (match) {
                solver.addEquality(begin.solverVariable, solver.createObjectVariable(begin.target), begin.getMargin(), 8);
                solver.addEquality(end.solverVariable, solver.createObjectVariable(end.target), -end.getMargin(), 8);
            } else {
                solver.addCentering(begin.solverVariable, solver.createObjectVariable(begin.target), begin.getMargin(),
                        orientation == 0 ? horizontalBias : verticalBias,
                        solver.createObjectVariable(end.target), end.solverVariable, end.getMargin(), 7);
            }
        } else if (begin.target != null) {
            solver.addEquality(begin.solverVariable, solver.createObjectVariable(begin.target), begin.getMargin(), 8);
        } else if (end.target != null) {
            solver.addEquality(end.solverVariable, solver.createObjectVariable(end.target), -end.getMargin(), 8);
        } else if (orientation == 1 && baselineAnchor.target != null) {
            solver.addEquality(baselineAnchor.solverVariable, solver.createObjectVariable(baselineAnchor.target), baselineAnchor.getMargin(), 8);
            solver.addEquality(baselineAnchor.solverVariable, begin.solverVariable, baselineDistance, 8);
        } else {
            solver.addEquality(begin.solverVariable, orientation == 0 ? x : y);
        }
    }

    public void updateFromSolver(ConstraintSolver solver, boolean optimize) {
        setHorizontalFrame(solver.getObjectVariableValue(leftAnchor), solver.getObjectVariableValue(rightAnchor));
        setVerticalFrame(solver.getObjectVariableValue(topAnchor), solver.getObjectVariableValue(bottomAnchor));
    }
}
