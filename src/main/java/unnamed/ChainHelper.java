/*
 * Walks one chain of linked widgets along one axis and records its shape. The constructor stores
 * the starting widget, the axis (0 reads widths, 1 reads heights) and a centering flag. buildChain
 * then follows each widget's end anchor to a neighbour whose start anchor points back, and stops
 * at the first widget without such a mutual link. On the way it rewrites each widget's next and
 * previous chain pointers, counts widgets, sums sizes, margins and weights, and collects
 * match-constraint widgets. The result fields are filled only by buildChain, so it must run before
 * they are read.
 */
package unnamed;

import java.util.ArrayList;

public final class ChainHelper {

    /**
     * Sum of the positive weights of visible match-constraint widgets whose default is 0, 2 or 3;
     * zero and negative weights add nothing.
     */
    protected float totalWeight = 0.0f;

    protected boolean hasRightMatch;

    protected boolean hasLeftMatch;

    /**
     * Created on the first qualifying widget, so it stays null for a chain with no visible
     * match-constraint widget of default 0 or 3.
     */
    protected ArrayList<ActionResult> matchConstraintWidgets;

    protected boolean isBothMatch;

    protected boolean hasDimensionRatio;

    protected ActionResult headWidget;

    protected ActionResult chainWidget;

    /**
     * Also picks the anchor pair: buildChain uses anchors[orientation * 2] as the start and the
     * next index as the end, so 0 uses slots 0 and 1, and 1 uses slots 2 and 3.
     */
    private int orientation;

    protected ActionResult firstVisibleWidget;

    protected int matchConstraintCount;

    protected ActionResult lastVisibleWidget;

    protected ActionResult firstWidget;

    protected ActionResult lastWidget;

    protected ActionResult endWidget;

    protected int widgetCount;

    /**
     * Example: visible widgets of width 10 and 20 with margin 5 on every side give 10+5+5+20+5+5 =
     * 50, and removing the first start margin and the last end margin leaves 40.
     */
    int totalSize;

    int visibleWidgetCount;

    int totalMargins;

    /**
     * Stays true only if no visible match-constraint widget has a nonzero mode or margin on this
     * axis or a nonzero dimension ratio.
     */
    boolean allFixed;

    boolean isMeasured;

    private boolean isCentered = false;

    public ChainHelper(ActionResult widget, int orientation, boolean isCentered) {
        this.chainWidget = widget;
        this.orientation = orientation;
        this.isCentered = isCentered;
    }

    void buildChain() {
        // Anchor offset for this orientation; an offset of +1 goes from the start anchor to the
        // end anchor.
        final int offset = this.orientation * 2;
        // Current widget in the iteration.
        ActionResult widget = this.chainWidget;
        // Previous widget in the iteration. We keep this after advancing so we can update the
        // pointers on both sides.
        ActionResult previousVisibleWidget = this.chainWidget;
        // Whether the chain has been walked to its end.
        boolean done = false;
        // Cleared below when a match-constraint widget rules it out.
        this.allFixed = true;

        // Go until there is no chain.
        while (!done) {
            // Counts every widget reached, gone ones included, unlike visibleWidgetCount.
            this.widgetCount++;

            // Clears both links first, so a widget from an earlier build keeps no stale pointer if
            // the chain now ends here.
            widget.nextChainWidgets[this.orientation] = null;
            widget.mPreviousChainWidget[this.orientation] = null;

            // 8 is the "gone" visibility
            if (widget.visibility != 8) {
                visibleWidgetCount++;
                if (widget.getDimensionBehaviour(this.orientation)
                        != ActionResult.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // Match-constraint sizes are left out of the fixed total; an orientation other
                    // than 0 or 1 adds 0.
                    totalSize +=
                            this.orientation == 0
                                    ? widget.getWidth()
                                    : (this.orientation == 1 ? widget.getHeight() : 0);
                }
                totalSize += widget.anchors[offset].getMargin();
                totalSize += widget.anchors[offset + 1].getMargin();

                totalMargins += widget.anchors[offset].getMargin();
                totalMargins += widget.anchors[offset + 1].getMargin();

                if (this.firstWidget == null) {
                    this.firstWidget = widget;
                }
                this.lastWidget = widget;
                if (this.firstVisibleWidget == null) {
                    this.firstVisibleWidget = widget;
                }
                if (this.lastVisibleWidget != null) {
                    this.lastVisibleWidget.mPreviousChainWidget[this.orientation] = widget;
                }
                this.lastVisibleWidget = widget;

                if (widget.dimensionBehaviours[this.orientation]
                        == ActionResult.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // Defaults 0, 2 and 3 add to matchConstraintCount and totalWeight, but only 0
                    // and 3 are collected into matchConstraintWidgets below.
                    if (widget.matchConstraintDefaults[this.orientation] == 0
                            || widget.matchConstraintDefaults[this.orientation] == 3
                            || widget.matchConstraintDefaults[this.orientation] == 2) {
                        matchConstraintCount++;
                        float weight = widget.weights[this.orientation];
                        if (weight > 0) {
                            this.totalWeight += widget.weights[this.orientation];
                        }
                        if (widget.visibility != 8
                                && widget.dimensionBehaviours[this.orientation]
                                == ActionResult.DimensionBehaviour.MATCH_CONSTRAINT
                                && (widget.matchConstraintDefaults[this.orientation] == 0
                                || widget.matchConstraintDefaults[this.orientation] == 3)) {
                            // A negative weight sets hasLeftMatch and zero or more sets
                            // hasRightMatch; isBothMatch at the end needs one of each.
                            if (weight < 0) {
                                this.hasLeftMatch = true;
                            } else {
                                this.hasRightMatch = true;
                            }
                            if (matchConstraintWidgets == null) {
                                matchConstraintWidgets = new ArrayList<>();
                            }
                            matchConstraintWidgets.add(widget);
                        }
                    }
                    if (this.orientation == 0) {
                        if (widget.horizontalDimensionMode != 0
                                || widget.leftMargin != 0 || widget.rightMargin != 0) {
                            this.allFixed = false;
                        }
                    } else {
                        if (widget.topMargin != 0 || widget.bottomMargin != 0 || widget.baselineMargin != 0) {
                            this.allFixed = false;
                        }
                    }
                    if (widget.dimensionRatio != 0) {
                        this.allFixed = false;
                        hasDimensionRatio = true;
                    }
                }
            }

            // On the first pass previous and current are both the chain start, so no self-link is
            // made.
            if (previousVisibleWidget != widget) {
                previousVisibleWidget.nextChainWidgets[this.orientation] = widget;
            }

            ActionResult next = null;
            // The neighbour counts only if its start anchor targets this widget back; a one-way
            // connection ends the chain here.
            Anchor anchor = widget.anchors[offset + 1].target;
            if (anchor != null) {
                ActionResult tmp = anchor.owner;
                if (tmp.anchors[offset].target != null && tmp.anchors[offset].target.owner == widget) {
                    next = tmp;
                }
            }
            previousVisibleWidget = widget;
            if (next != null) {
                widget = next;
            } else {
                done = true;
            }
        }

        // The outer margins of the first and last visible widgets come off totalSize, while
        // totalMargins keeps them.
        if (this.firstWidget != null) {
            this.totalSize -= this.firstWidget.anchors[offset].getMargin();
        }
        if (this.lastWidget != null) {
            this.totalSize -= this.lastWidget.anchors[offset + 1].getMargin();
        }
        this.endWidget = widget; // last widget in the chain

        // A centered horizontal chain takes its last widget as head; every other case uses the
        // starting widget.
        if (this.orientation == 0 && isCentered) {
            this.headWidget = this.endWidget;
        } else {
            this.headWidget = this.chainWidget; // always reference the first widget
        }

        this.isBothMatch = this.hasRightMatch && this.hasLeftMatch;
    }
}
