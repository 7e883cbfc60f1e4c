/*
 * Models a layout guideline that owns one anchor, the top anchor for orientation 0 or the left
 * anchor for orientation 1. That anchor is placed at a fixed offset from the parent's start edge,
 * at a fixed offset from its end edge, or at a fraction of the parent's size. setPercent, setBegin
 * and setEnd are mutually exclusive, because each clears the other two. setMargin skips them by
 * giving the anchor a final value and setting a flag; addToSolver uses that value once and then
 * clears the flag. updateFromSolver turns the solved position into a zero-thickness frame that
 * spans the parent.
 */
package unnamed;

import android.support.constraint.solver.SolverVariable;

public final class Guideline extends ActionResult {

    public int orientation;

    /**
     * A value of -1 means unset; the setters keep at most one of these three set.
     */
    protected float percent = -1.0f;
    protected int begin = -1;
    protected int end = -1;

    /**
     * Set by setMargin and cleared by addToSolver after the fixed value is applied; both
     * isResolved methods report it.
     */
    private boolean dirty;
    private int reserved;

    public Anchor anchor;

    public final boolean allowedInBarrier() {
        return true;
    }

    public Guideline() {
        // Orientation 0 starts on the top anchor. Every slot of anchors points at this one anchor,
        // so any lookup by index returns it.
        anchor = topAnchor;
        orientation = 0;
        reserved = 0;
        anchorList.clear();
        anchorList.add(anchor);
        final int mAnchorsSize = anchors.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            anchors[i] = anchor;
        }
    }

    public final void setOrientation(int orientation) {
        // Because the constructor already sets orientation 0, calling setOrientation(0) right
        // after construction changes nothing.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        anchorList.clear();
        if (this.orientation == 1) {
            this.anchor = leftAnchor;
        } else {
            this.anchor = topAnchor;
        }
        anchorList.add(this.anchor);
        final int mAnchorsSize = anchors.length;
        for (int i = 0; i < mAnchorsSize; i++) {
            anchors[i] = this.anchor;
        }
    }

    @Override
    public final Anchor getAnchor(Anchor.Type anchor) {
        // Only the sides that match the orientation return the anchor. A mismatched side breaks
        // out of the switch and reaches the AssertionError; for example, TOP with orientation 1
        // throws.
        switch (anchor) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return this.anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
        }
        throw new AssertionError(anchor.name());
    }

    public final void setPercent(float percent) {
        // A value of 0.5 is stored and clears begin and end, while -1 or lower is ignored.
        if (percent > -1.0f) {
            this.percent = percent;
            this.begin = -1;
            this.end = -1;
        }
    }

    public final void setBegin(int begin) {
        if (begin >= 0) {
            this.percent = -1.0f;
            this.begin = begin;
            this.end = -1;
        }
    }

    public final void setEnd(int end) {
        if (end >= 0) {
            this.percent = -1.0f;
            this.begin = -1;
            this.end = end;
        }
    }

    public final float getPercent() {
        return percent;
    }

    public final int getBegin() {
        return begin;
    }

    public final int getEnd() {
        return end;
    }

    public final void setMargin(int margin) {
        anchor.setFinalValue(margin);
        dirty = true;
    }

    public final boolean isResolvedHorizontally() {
        return dirty;
    }

    public final boolean isResolvedVertically() {
        return dirty;
    }

    @Override
    public final void addToSolver(ConstraintSolver system, boolean optimizeReality) {
        // The cast requires the parent to be a ConstraintContainer; with no parent, nothing is
        // added.
        final ConstraintContainer parent = (ConstraintContainer) this.parent;
        if (parent == null) return;
        Anchor left = parent.getAnchor(Anchor.Type.LEFT);
        Anchor right = parent.getAnchor(Anchor.Type.RIGHT);
        // These defaults serve orientation 1, a vertical line placed between the parent's left and
        // right edges, with horizontal wrap-content.
        boolean parentWrapContent = parent.dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT;
        // orientation 0 positions along the parent's top/bottom
        if (orientation == 0) {
            left = parent.getAnchor(Anchor.Type.TOP);
            right = parent.getAnchor(Anchor.Type.BOTTOM);
            parentWrapContent = parent.dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // The fixed margin takes priority over begin, end and percent, and applies only once per
        // setMargin call because dirty is cleared below.
        if (dirty && anchor.hasFinalValue) {
            SolverVariable guidelineVariable = system.createObjectVariable(anchor);
            system.addEquality(guidelineVariable, anchor.finalValue);
            if (begin != -1) {
                if (parentWrapContent) {
                    // With a wrap-content parent, this inequality keeps the parent's far edge at
                    // or beyond the guideline.
                    system.addGreaterThan(system.createObjectVariable(right), guidelineVariable, 0, 5);
                }
            } else if (end != -1) {
                if (parentWrapContent) {
                    final SolverVariable rightVar = system.createObjectVariable(right);
                    system.addGreaterThan(guidelineVariable, system.createObjectVariable(left), 0, 5);
                    system.addGreaterThan(rightVar, guidelineVariable, 0, 5);
                }
            }
            dirty = false;
            return;
        } else if (begin != -1) {
            final SolverVariable guidelineVariable = system.createObjectVariable(anchor);
            // guideline = start + begin; for example, begin 40 puts the guideline 40 units past
            // the parent's start edge.
            system.addEquality(guidelineVariable, system.createObjectVariable(left), begin, 8);
            if (parentWrapContent) {
                system.addGreaterThan(system.createObjectVariable(right), guidelineVariable, 0, 5);
            }
            return;
        } else if (end != -1) {
            final SolverVariable guidelineVariable = system.createObjectVariable(anchor);
            final SolverVariable rightVar = system.createObjectVariable(right);
            // guideline = end - end offset; for example, end 40 puts it 40 units before the
            // parent's far edge.
            system.addEquality(guidelineVariable, rightVar, -end, 8);
            if (parentWrapContent) {
                system.addGreaterThan(guidelineVariable, system.createObjectVariable(left), 0, 5);
                system.addGreaterThan(rightVar, guidelineVariable, 0, 5);
            }
            return;
        } else if (percent != -1) {
            // This is reached only when begin and end are both unset. The percent row ties the
            // anchor to the parent's far-edge variable.
            system.addConstraint(ConstraintSolver.createRowDimensionPercent(system,
                    system.createObjectVariable(anchor),
                    system.createObjectVariable(right),
                    percent));
        }
    }

    @Override
    public final void updateFromSolver(ConstraintSolver system, boolean optimizeReality) {
        if (this.parent == null) return;
        // Despite its name, padding holds the solved position of the guideline's anchor.
        final int padding = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            // Orientation 1 gives a vertical line at x = padding running the full parent height;
            // the else branch gives a horizontal line at y = padding across the full width.
            setHorizontalFrame(padding, padding);
            setVerticalFrame(0, this.parent.getHeight());
        } else {
            setHorizontalFrame(0, this.parent.getWidth());
            setVerticalFrame(padding, padding);
        }
    }
}
