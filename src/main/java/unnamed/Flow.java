/*
 * Lays out child widgets for a constraint solver as a flow. measure copies the children, groups
 * them into FlowChain rows and picks each row's tallest widget as its lead; addToSolver then wires
 * anchors according to layoutStyle. Style 0 applies only the first chain, and style 1 applies
 * every chain, with only the last one marked as closing the layout. Style 2 places widgets on a
 * grid built from gridDimensions and the column and row head arrays. measure must run before
 * addToSolver, because it fills chains, widgets and widgetCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class Flow extends LayoutContainer {
    /**
     * -1 means no style is chosen. The first and last variants below override horizontalStyle and
     * verticalStyle only when they are not -1.
     */
    private int horizontalStyle = -1;
    private int verticalStyle = -1;
    private int firstHorizontalStyle = -1;
    private int firstVerticalStyle = -1;
    private int lastHorizontalStyle = -1;
    private int lastVerticalStyle = -1;
    /**
     * Each bias travels with the style of the same name. A first or last bias is used only when
     * its matching style is not -1.
     */
    private float horizontalBias = 0.5F;
    private float verticalBias = 0.5F;
    private float firstHorizontalBias = 0.5F;
    private float firstVerticalBias = 0.5F;
    private float lastHorizontalBias = 0.5F;
    private float lastVerticalBias = 0.5F;
    /**
     * Gaps separate neighbouring widgets in a chain. From the second chain on, the gap is also
     * added to the lead's top or left margin.
     */
    private int horizontalGap = 0;
    private int verticalGap = 0;
    /**
     * verticalChainStyle sets how a row's other widgets align with its lead: 0 aligns tops, 1
     * bottoms, 3 baselines where both widgets have one, and any other value ties both edges.
     * horizontalChainStyle does the same for columns; under RTL its values 0 and 1 swap sides, and
     * values outside 0 to 2 add no alignment.
     */
    private int horizontalChainStyle = 2;
    private int verticalChainStyle = 2;
    /**
     * 0 is a single chain, 1 is wrapping rows and 2 is a grid. Any other value adds nothing beyond
     * the base class.
     */
    private int layoutStyle = 0;
    private int wrapIndex = -1;
    /**
     * In the grid, 0 fills widgets row by row and 1 fills them column by column.
     */
    private int fillOrder = 0;
    /**
     * Filled by measure and applied in list order by addToSolver.
     */
    private ArrayList<Flow.FlowChain> chains = new ArrayList<>();
    /**
     * Grid heads: every other widget in row r copies top and bottom from verticalWidgets[r], and
     * every widget in column c copies left and right from horizontalWidgets[c].
     */
    private ActionResult[] verticalWidgets = null;
    private ActionResult[] horizontalWidgets = null;
    /**
     * [0] is the column count and [1] the row count of the grid.
     */
    private int[] gridDimensions = null;
    /**
     * After measure, widgets.length equals widgetCount, because both come from childCount.
     */
    private int widgetCount = 0;
    private ActionResult[] widgets;

    @Override
    public final void addToSolver(ConstraintSolver solver, boolean optimize) {
        super.addToSolver(solver, optimize);
        // isRtl is false when there is no parent.
        boolean isRtl = this.parent != null && ((ConstraintContainer) this.parent).isRtl;
        switch (this.layoutStyle) {
            case 0:
                if (this.chains.size() > 0) {
                    // Index 0 with lastChain true makes the single chain both first and last, so
                    // its lead is tied to the flow's top and its bottom.
                    this.chains.get(0).applyChain(isRtl, 0, true);
                }
                break;
            case 1: {
                int chainCount = this.chains.size();

                for (int i = 0; i < chainCount; ++i) {
                    // Passing the index makes every chain after the first add the gap and link
                    // below the previous lead. Only the last chain is tied to the flow's bottom.
                    this.chains.get(i).applyChain(isRtl, i, i == chainCount - 1);
                }
                break;
            }
            case 2:
                if (this.gridDimensions != null && this.horizontalWidgets != null && this.verticalWidgets != null) {
                    for (int i = 0; i < this.widgetCount; ++i) {
                        // Anchors are cleared first, so each pass starts from unconnected widgets.
                        this.widgets[i].resetAnchors();
                    }

                    int[] grid = this.gridDimensions;
                    // For example, grid {3, 2} chains three column heads across and two row heads
                    // down.
                    int columnCount = grid[0];
                    int maxVerticalElements = grid[1];
                    // the last visible head of the current pass
                    ActionResult previous = null;

                    for (int column = 0; column < columnCount; ++column) {
                        int index = column;
                        if (isRtl) {
                            // Under RTL the heads are walked from the right: with 3 columns,
                            // passes 0, 1 and 2 take index 2, 1 and 0.
                            index = columnCount - column - 1;
                        }

                        ActionResult widget = this.horizontalWidgets[index];
                        // visibility 8 marks a gone widget
                        if (widget != null && widget.visibility != 8) {
                            if (column == 0) {
                                widget.connect(widget.leftAnchor, this.leftAnchor, this.offsetRight);
                                widget.horizontalChainStyle = this.horizontalStyle;
                                widget.horizontalBias = this.horizontalBias;
                            }

                            if (column == columnCount - 1) {
                                widget.connect(widget.rightAnchor, this.rightAnchor, this.offsetBottom);
                            }

                            // previous stays on the last visible head. A gone head is skipped, and
                            // its neighbours link to each other across the horizontal gap.
                            if (column > 0 && previous != null) {
                                widget.connect(widget.leftAnchor, previous.rightAnchor, this.horizontalGap);
                                // The link runs both ways, so neighbouring heads are tied to each
                                // other; only the first head carries the style and bias.
                                previous.connect(previous.rightAnchor, widget.leftAnchor, 0);
                            }

                            previous = widget;
                        }
                    }

                    // Reset so the row pass starts with no predecessor.
                    previous = null;
                    for (int row = 0; row < maxVerticalElements; ++row) {
                        ActionResult widget = this.verticalWidgets[row];
                        if (widget != null && widget.visibility != 8) {
                            if (row == 0) {
                                widget.connect(widget.topAnchor, this.topAnchor, this.offsetLeft);
                                widget.verticalChainStyle = this.verticalStyle;
                                widget.verticalBias = this.verticalBias;
                            }

                            if (row == maxVerticalElements - 1) {
                                widget.connect(widget.bottomAnchor, this.bottomAnchor, this.offsetTop);
                            }

                            if (row > 0 && previous != null) {
                                widget.connect(widget.topAnchor, previous.bottomAnchor, this.verticalGap);
                                previous.connect(previous.bottomAnchor, widget.topAnchor, 0);
                            }

                            previous = widget;
                        }
                    }

                    for (int column = 0; column < columnCount; ++column) {
                        for (int row = 0; row < maxVerticalElements; ++row) {
                            // Position in widgets for a cell. With 3 columns and 2 rows, the cell
                            // at row 1, column 0 is 1*3+0 = 3 by default and 0*2+1 = 1 with
                            // fillOrder 1.
                            int pos = row * columnCount + column;
                            if (this.fillOrder == 1) {
                                pos = column * maxVerticalElements + row;
                            }

                            // Cells past the last widget are skipped, so a partly filled grid
                            // leaves its final cells empty.
                            if (pos < this.widgets.length) {
                                ActionResult widget = this.widgets[pos];
                                if (widget != null && widget.visibility != 8) {
                                    ActionResult first = this.horizontalWidgets[column];
                                    ActionResult top = this.verticalWidgets[row];
                                    // Heads were placed by the passes above. Every other widget
                                    // copies both edges of its column head and both edges of its
                                    // row head.
                                    if (widget != first) {
                                        widget.connect(widget.leftAnchor, first.leftAnchor, 0);
                                        widget.connect(widget.rightAnchor, first.rightAnchor, 0);
                                    }

                                    if (widget != top) {
                                        widget.connect(widget.topAnchor, top.topAnchor, 0);
                                        widget.connect(widget.bottomAnchor, top.bottomAnchor, 0);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        this.needsBoundsUpdate = false;
    }

    public final void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /**
     * Splits the widgets this flow holds into rows before they are added to the solver: one row
     * with layoutStyle 0, and with 1 a new row whenever the next widget would pass the flow's
     * width. A row hangs below the previous row's tallest widget, which leads it.
     */
    public final void measure() {
        // The array is copied, so later changes to children do not shift the snapshot that the
        // chain indices point into.
        this.widgets = Arrays.copyOf(this.children, this.childCount);
        this.widgetCount = this.childCount;
        // Chains are rebuilt from scratch on every call.
        this.chains.clear();
        FlowChain chain = null;
        int rowWidth = 0;
        for (int i = 0; i < this.widgetCount; ++i) {
            ActionResult widget = this.widgets[i];
            // A new row starts with the first widget, and under layoutStyle 1 whenever the gap
            // plus the next widget would pass the flow's width. At width 100 and gap 10 with
            // widths 40, 40 and 30, the third widget gives 90+10+30 = 130, so it opens a second
            // row.
            if (chain == null || (this.layoutStyle == 1 && rowWidth + this.horizontalGap + widget.getWidth() > getWidth())) {
                chain = new FlowChain();
                chain.start = i;
                // A later row hangs from the bottom of the previous row's lead, so rows stack
                // under the tallest widget above them.
                chain.top = this.chains.isEmpty() ? this.topAnchor : this.chains.get(this.chains.size() - 1).first.bottomAnchor;
                chain.left = this.leftAnchor;
                chain.right = this.rightAnchor;
                chain.bottom = this.bottomAnchor;
                this.chains.add(chain);
                // A new row's width starts at its first widget, with no leading gap.
                rowWidth = widget.getWidth();
            } else {
                rowWidth += this.horizontalGap + widget.getWidth();
            }
            chain.count++;
            // The lead is the first widget of greatest height; a tie keeps the earlier one.
            if (chain.first == null || widget.getHeight() > chain.first.getHeight()) {
                chain.first = widget;
            }
        }
    }

    /**
     * One chain of the flow: widgets start through start+count-1 of the snapshot, the anchors it
     * hangs between, its lead in first, and its margins. Orientation 0 lays the chain out as a
     * row.
     */
    final class FlowChain {
        private int start;
        private int count;
        private Anchor top;
        private Anchor left;
        private Anchor right;
        private Anchor bottom;
        private int orientation;
        private ActionResult first;
        private int topMargin;
        private int leftMargin;
        private int rightMargin;
        private int bottomMargin;

        /**
         * chainIndex decides whether the gap is added and whether the lead links to the previous
         * chain's lead. lastChain decides whether the lead is tied to the closing anchor.
         */
        public final void applyChain(boolean isRtl, int chainIndex, boolean lastChain) {
            int max = this.count;

            // Both count and widgetCount bound the loop, so a chain reaching past the snapshot
            // stops at its end.
            for (int j = 0; j < max && this.start + j < Flow.this.widgetCount; ++j) {
                ActionResult widget = Flow.this.widgets[this.start + j];
                if (widget != null) {
                    widget.resetAnchors();
                }
            }

            // An empty chain, or one with no lead, only has its anchors reset.
            if (max != 0 && this.first != null) {
                // True only for the flow's single chain. In that case the default alignment ties
                // the other widgets to the flow's own edges instead of the lead's.
                boolean onlyChain = lastChain && chainIndex == 0;
                // positions of the first and last visible widget, -1 while none is found
                int firstVisible = -1;
                int lastVisible = -1;

                // j counts walk order, which runs from the right under RTL. With 4 widgets and
                // only positions 1 and 2 at visibility 0, pos = 3 - j gives firstVisible 1 and
                // lastVisible 2.
                for (int j = 0; j < max; ++j) {
                    int pos = j;
                    if (isRtl) {
                        pos = max - 1 - j;
                    }

                    if (this.start + pos >= Flow.this.widgetCount) {
                        break;
                    }

                    if (Flow.this.widgets[this.start + pos].visibility == 0) {
                        if (firstVisible == -1) {
                            firstVisible = j;
                        }

                        lastVisible = j;
                    }
                }

                // The lead fixes the row's vertical place, and the other widgets line up across.
                if (this.orientation == 0) {
                    this.first.verticalChainStyle = Flow.this.verticalStyle;
                    int m = this.topMargin;
                    if (chainIndex > 0) {
                        m += Flow.this.verticalGap;
                    }

                    // The lead hangs from top with topMargin, plus verticalGap in every chain
                    // after the first.
                    this.first.topAnchor.connect(this.top, m);
                    if (lastChain) {
                        this.first.bottomAnchor.connect(this.bottom, this.bottomMargin);
                    }

                    if (chainIndex > 0) {
                        // top belongs to the previous chain's lead, so that lead's bottom is tied
                        // back to this lead's top, linking the rows both ways.
                        this.top.owner.bottomAnchor.connect(this.first.topAnchor, 0);
                    }

                    // widget the others align their baseline to
                    ActionResult prev = this.first;
                    // With baseline alignment and a lead that has no baseline, the first widget in
                    // walk order that has one becomes the reference. If none has one, prev stays
                    // the lead.
                    if (Flow.this.verticalChainStyle == 3 && !this.first.hasBaseline) {
                        for (int j = 0; j < max; ++j) {
                            int pos = j;
                            if (isRtl) {
                                pos = max - 1 - j;
                            }

                            if (this.start + pos >= Flow.this.widgetCount) {
                                break;
                            }

                            ActionResult candidate = Flow.this.widgets[this.start + pos];
                            if (candidate.hasBaseline) {
                                prev = candidate;
                                break;
                            }
                        }
                    }

                    ActionResult left = null;
                    m = 0;

                    // m counts walk steps and pos is the widget's place in the chain. Under RTL
                    // pos is reversed, so the leftmost slot takes the chain's last widget.
                    while (true) {
                        if (m >= max) {
                            break;
                        }

                        int pos = m;
                        if (isRtl) {
                            pos = max - 1 - m;
                        }

                        if (this.start + pos >= Flow.this.widgetCount) {
                            break;
                        }

                        ActionResult widget = Flow.this.widgets[this.start + pos];
                        if (m == 0) {
                            // The first widget walked is tied to the chain's left anchor, and the
                            // last, at m == max - 1, to the right anchor.
                            widget.connect(widget.leftAnchor, this.left, this.leftMargin);
                        }

                        // pos 0 is the chain's own first widget, wherever it falls in walk order.
                        // It takes the first-style values when the chain starts at widget 0 and a
                        // first style is set. Otherwise it takes the last-style values in the last
                        // chain when those are set, and otherwise the plain horizontal style and
                        // bias.
                        if (pos == 0) {
                            int s = Flow.this.horizontalStyle;
                            float b = Flow.this.horizontalBias;
                            if (this.start == 0 && Flow.this.firstHorizontalStyle != -1) {
                                s = Flow.this.firstHorizontalStyle;
                                b = Flow.this.firstHorizontalBias;
                            } else if (lastChain && Flow.this.lastHorizontalStyle != -1) {
                                s = Flow.this.lastHorizontalStyle;
                                b = Flow.this.lastHorizontalBias;
                            }

                            widget.horizontalChainStyle = s;
                            widget.horizontalBias = b;
                        }

                        if (m == max - 1) {
                            widget.connect(widget.rightAnchor, this.right, this.rightMargin);
                        }

                        if (left != null) {
                            // Neighbours are linked both ways with the gap. The first visible
                            // widget's left link gets leftMargin as its gone margin, and the last
                            // visible widget's right link gets rightMargin.
                            widget.leftAnchor.connect(left.rightAnchor, Flow.this.horizontalGap);
                            if (m == firstVisible) {
                                widget.leftAnchor.setGoneMargin(this.leftMargin);
                            }

                            left.rightAnchor.connect(widget.leftAnchor, 0);
                            if (m == lastVisible + 1) {
                                left.rightAnchor.setGoneMargin(this.rightMargin);
                            }
                        }

                        if (widget != this.first) {
                            // Baselines are used only when both this widget and the reference have
                            // one. Otherwise the switch decides, so style 3 falls back to tying
                            // both edges.
                            if (Flow.this.verticalChainStyle == 3 && prev.hasBaseline && widget != prev && widget.hasBaseline) {
                                widget.baselineAnchor.connect(prev.baselineAnchor, 0);
                            } else {
                                switch (Flow.this.verticalChainStyle) {
                                    case 0:
                                        widget.topAnchor.connect(this.first.topAnchor, 0);
                                        break;
                                    case 1:
                                        widget.bottomAnchor.connect(this.first.bottomAnchor, 0);
                                        break;
                                    default:
                                        if (onlyChain) {
                                            widget.topAnchor.connect(this.top, this.topMargin);
                                            widget.bottomAnchor.connect(this.bottom, this.bottomMargin);
                                        } else {
                                            widget.topAnchor.connect(this.first.topAnchor, 0);
                                            widget.bottomAnchor.connect(this.first.bottomAnchor, 0);
                                        }
                                }
                            }
                        }

                        ++m;
                        left = widget;
                    }

                } else {
                    // The chain is a column: the lead fixes its horizontal place, measured from
                    // the right edge under RTL.
                    this.first.horizontalChainStyle = Flow.this.horizontalStyle;
                    int m = this.leftMargin;
                    if (chainIndex > 0) {
                        m += Flow.this.horizontalGap;
                    }

                    if (isRtl) {
                        this.first.rightAnchor.connect(this.right, m);
                        if (lastChain) {
                            // Mirrors the left-to-right case: the lead's right edge takes
                            // leftMargin plus the gap, and its left edge takes rightMargin.
                            this.first.leftAnchor.connect(this.left, this.rightMargin);
                        }

                        if (chainIndex > 0) {
                            this.right.owner.leftAnchor.connect(this.first.rightAnchor, 0);
                        }
                    } else {
                        this.first.leftAnchor.connect(this.left, m);
                        if (lastChain) {
                            this.first.rightAnchor.connect(this.right, this.rightMargin);
                        }

                        if (chainIndex > 0) {
                            this.left.owner.rightAnchor.connect(this.first.leftAnchor, 0);
                        }
                    }

                    ActionResult left = null;
                    m = 0;

                    // Widgets are walked top to bottom in stored order. RTL changes only which
                    // side they align to, not their order.
                    while (m < max && this.start + m < Flow.this.widgetCount) {
                        ActionResult widget = Flow.this.widgets[this.start + m];
                        if (m == 0) {
                            // The first widget hangs from top and takes the vertical style and
                            // bias, with the same first and last overrides as in rows.
                            widget.connect(widget.topAnchor, this.top, this.topMargin);
                            int s = Flow.this.verticalStyle;
                            float b = Flow.this.verticalBias;
                            if (this.start == 0 && Flow.this.firstVerticalStyle != -1) {
                                s = Flow.this.firstVerticalStyle;
                                b = Flow.this.firstVerticalBias;
                            } else if (lastChain && Flow.this.lastVerticalStyle != -1) {
                                s = Flow.this.lastVerticalStyle;
                                b = Flow.this.lastVerticalBias;
                            }

                            widget.verticalChainStyle = s;
                            widget.verticalBias = b;
                        }

                        if (m == max - 1) {
                            widget.connect(widget.bottomAnchor, this.bottom, this.bottomMargin);
                        }

                        if (left != null) {
                            // Widgets are linked both ways as in rows, but with verticalGap, and
                            // the top and bottom margins serve as the gone margins.
                            widget.topAnchor.connect(left.bottomAnchor, Flow.this.verticalGap);
                            if (m == firstVisible) {
                                widget.topAnchor.setGoneMargin(this.topMargin);
                            }

                            left.bottomAnchor.connect(widget.topAnchor, 0);
                            if (m == lastVisible + 1) {
                                left.bottomAnchor.setGoneMargin(this.bottomMargin);
                            }
                        }

                        if (widget != this.first) {
                            if (isRtl) {
                                // Under RTL, styles 0 and 1 swap sides, and style 2 ties both
                                // edges to the lead even when this is the only chain.
                                switch (Flow.this.horizontalChainStyle) {
                                    case 0:
                                        widget.rightAnchor.connect(this.first.rightAnchor, 0);
                                        break;
                                    case 1:
                                        widget.leftAnchor.connect(this.first.leftAnchor, 0);
                                        break;
                                    case 2:
                                        widget.leftAnchor.connect(this.first.leftAnchor, 0);
                                        widget.rightAnchor.connect(this.first.rightAnchor, 0);
                                }
                            } else {
                                switch (Flow.this.horizontalChainStyle) {
                                    case 0:
                                        widget.leftAnchor.connect(this.first.leftAnchor, 0);
                                        break;
                                    case 1:
                                        widget.rightAnchor.connect(this.first.rightAnchor, 0);
                                        break;
                                    case 2:
                                        if (onlyChain) {
                                            widget.leftAnchor.connect(this.left, this.leftMargin);
                                            widget.rightAnchor.connect(this.right, this.rightMargin);
                                        } else {
                                            widget.leftAnchor.connect(this.first.leftAnchor, 0);
                                            widget.rightAnchor.connect(this.first.rightAnchor, 0);
                                        }
                                }
                            }
                        }

                        ++m;
                        left = widget;
                    }

                }
            }
        }
    }
}
