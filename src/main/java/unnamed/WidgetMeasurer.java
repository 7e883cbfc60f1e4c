/*
 * Pins a widget's edges directly to its container when the container is not wrap-content on an
 * axis and the widget matches the parent on it. For each such axis it creates solver variables for
 * the two anchors, fixes them to the margin-adjusted positions, marks the axis resolved and stores
 * the frame on the widget. An axis that does not qualify keeps a resolution of -1.
 */
package unnamed;

public final class WidgetMeasurer {
    /**
     * Checks whether all bits of the mask are set
     *
     * @param flags The flags
     * @param mask  The mask
     * @return true if the mask is set, false otherwise
     */
    public static final boolean hasFlag(int flags, int mask) {
        // Every bit of mask must be set: hasFlag(0b110, 0b010) is true and hasFlag(0b010, 0b110)
        // is false; a zero mask always gives true.
        return (flags & mask) == mask;
    }

    static boolean[] visited = new boolean[3];

    static void measureWidget(ConstraintContainer container, ConstraintSolver solver, ActionResult widget) {
        int end;
        int start;
        // Both resolutions are reset first, so an axis that is not pinned reads -1 after the call.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        if (container.dimensionBehaviours[0] != ActionResult.DimensionBehaviour.WRAP_CONTENT &&
                widget.dimensionBehaviours[0] == ActionResult.DimensionBehaviour.MATCH_PARENT) {
            start = widget.leftAnchor.position;
            // The right margin is taken off the container width: a width of 400 with margins 16
            // and 24 gives a frame from 16 to 376.
            end = container.getWidth() - widget.rightAnchor.position;
            widget.leftAnchor.solverVariable = solver.createObjectVariable(widget.leftAnchor);
            widget.rightAnchor.solverVariable = solver.createObjectVariable(widget.rightAnchor);
            solver.addEquality(widget.leftAnchor.solverVariable, start);
            solver.addEquality(widget.rightAnchor.solverVariable, end);
            widget.horizontalResolution = 2;
            widget.setHorizontalFrame(start, end);
        }
        if (container.dimensionBehaviours[1] != ActionResult.DimensionBehaviour.WRAP_CONTENT &&
                widget.dimensionBehaviours[1] == ActionResult.DimensionBehaviour.MATCH_PARENT) {
            start = widget.topAnchor.position;
            // Same rule vertically: a height of 600 with margins 10 and 20 gives a frame from 10
            // to 580.
            end = container.getHeight() - widget.bottomAnchor.position;
            widget.topAnchor.solverVariable = solver.createObjectVariable(widget.topAnchor);
            widget.bottomAnchor.solverVariable = solver.createObjectVariable(widget.bottomAnchor);
            solver.addEquality(widget.topAnchor.solverVariable, start);
            solver.addEquality(widget.bottomAnchor.solverVariable, end);
            // A baseline is pinned at top plus baselineDistance when that distance is positive or
            // visibility is 8.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                widget.baselineAnchor.solverVariable = solver.createObjectVariable(widget.baselineAnchor);
                solver.addEquality(widget.baselineAnchor.solverVariable, start + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalFrame(start, end);
        }
    }
}
