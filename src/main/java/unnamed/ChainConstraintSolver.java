/*
 * Adds linear-solver rows that place the widgets of each horizontal or vertical chain in a
 * container. apply picks the chain array for the orientation and builds any chain not yet
 * measured. For each chain it handles, it adds rows in this order: links from each member to its
 * predecessor, bounds on the chain's trailing end, weight ratios between match-constraint widgets,
 * and centering rows chosen by chain style. Anchor slots are type and type+1, which are 0 and 1
 * horizontally or 2 and 3 vertically, and widgets with visibility 8 are skipped when neighbours
 * are found.
 */
package unnamed;

import android.support.constraint.solver.ArrayRow;
import android.support.constraint.solver.SolverVariable;

import java.util.ArrayList;

/**
 * Chain约束-规则解算
 */
public final class ChainConstraintSolver {

    /**
     * Orientation 0 means horizontal and any other value means vertical. A null arrayList
     * processes every chain; otherwise only chains whose firstWidget is in the list get rows,
     * though every chain is still built and marked measured.
     */
    public static void apply(ConstraintContainer container, ConstraintSolver solver, ArrayList<ActionResult> arrayList, int orientation) {

        // 先按方向取出水平或垂直方向的链集合
        int chainCount;
        ChainHelper[] chains;
        // type is the index of the leading anchor in each widget's anchors array, and type + 1 is
        // the trailing anchor; the same indices are used on the container's anchors.
        int type;
        if (orientation == 0) {
            chainCount = container.horizontalChainCount;
            chains = container.horizontalChains;
            type = 0;
        } else {
            chainCount = container.verticalChainCount;
            chains = container.verticalChains;
            type = 2;
        }

        for (int i = 0; i < chainCount; i++) {
            ChainHelper chainHelper = chains[i];
            // 尚未构建的链需要先构建
            if (!chainHelper.isMeasured) {
                chainHelper.buildChain();
            }
            // The flag is set after building, so a later call reuses the chain's member fields
            // instead of rebuilding them.
            chainHelper.isMeasured = true;
            if (arrayList == null || (arrayList != null && arrayList.contains(chainHelper.firstWidget))) {

                ActionResult firstWidget = chainHelper.firstWidget;
                ActionResult lastWidget = chainHelper.lastWidget;
                ActionResult firstVisibleWidget = chainHelper.firstVisibleWidget;
                ActionResult lastVisibleWidget = chainHelper.lastVisibleWidget;
                ActionResult headWidget = chainHelper.headWidget;

                // When the container wraps its content, extra lower bounds are added below so the
                // container's edges enclose every chain member.
                boolean isWrapContentFlag = container.dimensionBehaviours[orientation] == ActionResult.DimensionBehaviour.WRAP_CONTENT;

                boolean isSpread;
                boolean isSpreadInside;
                boolean isPacked;

                // 链样式：0 spread，1 spread inside，2 packed
                if (orientation == 0) {
                    isSpread = (headWidget.horizontalChainStyle == 0);
                    isSpreadInside = (headWidget.horizontalChainStyle == 1);
                    isPacked = (headWidget.horizontalChainStyle == 2);
                } else {
                    isSpread = (headWidget.verticalChainStyle == 0);
                    isSpreadInside = (headWidget.verticalChainStyle == 1);
                    isPacked = (headWidget.verticalChainStyle == 2);
                }

                // 遍历链上所有控件，添加控件之间的约束
                ActionResult firstWidgetTemp = firstWidget;
                // The walk starts at firstWidget and follows trailing-anchor links one widget at a
                // time, gone widgets included, until a link does not point back.
                boolean isFinishedTemp = false;
                while (!isFinishedTemp) {

                    ActionResult nextAR = null;
                    Anchor anchorLeft0 = firstWidgetTemp.anchors[type];
                    // type0 is the strength of the leading-edge equality: 1 in packed chains and 4
                    // otherwise, raised to 8 below for packed members after the first visible one.
                    int type0 = isPacked ? 1 : 4;
                    int margin0 = anchorLeft0.getMargin();
                    boolean isMatchConstraintSpread = (firstWidgetTemp.dimensionBehaviours[orientation] == ActionResult.DimensionBehaviour.MATCH_CONSTRAINT &&
                            firstWidgetTemp.matchConstraintDefaults[orientation] == 0);

                    // For every member after the first, the gap is this widget's leading margin
                    // plus the previous widget's trailing margin; margins 8 and 4 give a gap of
                    // 12. The first widget's target lies outside the chain, so only its own margin
                    // counts.
                    if (anchorLeft0.target != null && firstWidgetTemp != firstWidget) {
                        margin0 += anchorLeft0.target.getMargin();
                    }

                    if (isPacked && firstWidgetTemp != firstWidget && firstWidgetTemp != firstVisibleWidget) {
                        type0 = 8;
                    }

                    // Each linked member gets a lower bound at its gap, with strength 6 for the
                    // first visible widget and 8 for the others, plus an equality at the same gap.
                    if (anchorLeft0.target != null) {
                        if (firstWidgetTemp == firstVisibleWidget) {
                            solver.addGreaterThan(anchorLeft0.solverVariable, anchorLeft0.target.solverVariable, margin0, 6);
                        } else {
                            solver.addGreaterThan(anchorLeft0.solverVariable, anchorLeft0.target.solverVariable, margin0, 8);
                        }
                        // A spread match-constraint widget in a non-packed chain gets the weaker
                        // equality strength 5 instead of type0.
                        int equalityStrength = isMatchConstraintSpread && !isPacked ? 5 : type0;
                        solver.addEquality(anchorLeft0.solverVariable, anchorLeft0.target.solverVariable, margin0, equalityStrength);
                    }

                    if (isWrapContentFlag) {
                        // A visible match-constraint widget in a wrapping container has its
                        // trailing edge kept at or after its leading edge, so its size cannot go
                        // negative.
                        if (firstWidgetTemp.visibility != 8
                                && firstWidgetTemp.dimensionBehaviours[orientation] == ActionResult.DimensionBehaviour.MATCH_CONSTRAINT) {
                            Anchor anchorRight0 = firstWidgetTemp.anchors[type + 1];
                            solver.addGreaterThan(anchorRight0.solverVariable, firstWidgetTemp.anchors[type].solverVariable, 0, 5);
                        }

                        Anchor anchorLeftContainer = container.anchors[type];
                        // Every member's leading edge is also kept at or after the container's
                        // leading edge.
                        solver.addGreaterThan(firstWidgetTemp.anchors[type].solverVariable, anchorLeftContainer.solverVariable, 0, 8);
                    }

                    // 下一个控件的左侧锚点须反向连接当前控件才算在链中
                    Anchor anchorRightNext = firstWidgetTemp.anchors[type + 1].target;
                    // The next widget counts as a member only when its leading anchor targets the
                    // current widget; a one-way link ends the walk at the current widget.
                    if (anchorRightNext != null) {
                        ActionResult candidate = anchorRightNext.owner;
                        if (candidate.anchors[type].target != null && candidate.anchors[type].target.owner == firstWidgetTemp) {
                            nextAR = candidate;
                        }
                    }

                    if (nextAR != null) {
                        firstWidgetTemp = nextAR;
                    } else {
                        isFinishedTemp = true;
                    }
                }

                // The trailing bound uses lastVisibleWidget, so gone widgets at the end do not pin
                // the chain. It is added only when the chain's last widget has a trailing target.
                if (lastVisibleWidget != null) {
                    if (lastWidget.anchors[type + 1].target != null) {
                        Anchor nextAnchorRight = lastVisibleWidget.anchors[type + 1];
                        boolean isLastMatchConstraintSpread = (lastVisibleWidget.dimensionBehaviours[orientation] == ActionResult.DimensionBehaviour.MATCH_CONSTRAINT &&
                                lastVisibleWidget.matchConstraintDefaults[orientation] == 0);

                        // Margins are negated because the trailing edge sits before its target. An
                        // equality to the container is added only for a spread match-constraint
                        // last widget (strength 5) or a packed chain (strength 4).
                        if (isLastMatchConstraintSpread && !isPacked && nextAnchorRight.target.owner == container) {
                            solver.addEquality(nextAnchorRight.solverVariable, nextAnchorRight.target.solverVariable, -nextAnchorRight.getMargin(), 5);
                        } else if (isPacked && nextAnchorRight.target.owner == container) {
                            solver.addEquality(nextAnchorRight.solverVariable, nextAnchorRight.target.solverVariable, -nextAnchorRight.getMargin(), 4);
                        }

                        // Whatever the style, the last visible trailing edge is kept at or before
                        // the outer target minus the margin.
                        solver.addLowerThan(nextAnchorRight.solverVariable, lastWidget.anchors[type + 1].target.solverVariable, -nextAnchorRight.getMargin(), 6);
                    }
                }

                if (isWrapContentFlag) {
                    // A wrapping container's trailing edge is kept at least the last widget's
                    // trailing margin past that widget.
                    solver.addGreaterThan(container.anchors[type + 1].solverVariable, lastWidget.anchors[type + 1].solverVariable, lastWidget.anchors[type + 1].getMargin(), 8);
                }

                // 按权重分配 match constraint 控件
                ArrayList<ActionResult> matchConstraintList = chainHelper.matchConstraintWidgets;
                if (matchConstraintList != null) {
                    int matchSize = matchConstraintList.size();
                    // Each weight row relates two widgets, so a single match-constraint widget
                    // gets no rows here.
                    if (matchSize > 1) {

                        // The divisor is matchConstraintCount when hasLeftMatch is set and
                        // isBothMatch is not, and totalWeight otherwise. It only gates the ratio
                        // branch and cancels out inside the ratio.
                        float matchConstraintCount = (chainHelper.hasLeftMatch && !chainHelper.isBothMatch) ? chainHelper.matchConstraintCount : chainHelper.totalWeight;

                        ActionResult preAc = null;
                        float weight = 0.0F;
                        for (int k = 0; k < matchSize; k++) {
                            ActionResult nextAc = matchConstraintList.get(k);
                            float currentWeight = nextAc.weights[orientation];
                            // A negative weight means no weight was given. In a chain with
                            // isBothMatch the widget's size is pinned to 0 at strength 4 and it is
                            // skipped; otherwise it counts as weight 1.
                            if (currentWeight < 0.0F) {
                                if (chainHelper.isBothMatch) {
                                    solver.addEquality(nextAc.anchors[type + 1].solverVariable, nextAc.anchors[type].solverVariable, 0, 4);
                                    continue;
                                }
                                currentWeight = 1.0F;
                            }
                            // A zero weight pins the widget's size to 0 at strength 8, and the
                            // widget never becomes preAc, so the next weighted widget pairs with
                            // the one before it.
                            if (currentWeight == 0.0F) {
                                solver.addEquality(nextAc.anchors[type + 1].solverVariable, nextAc.anchors[type].solverVariable, 0, 8);
                            } else {
                                // The first weighted widget only becomes preAc; every later one
                                // gets one row relating its size to preAc's size.
                                if (preAc != null) {
                                    SolverVariable left = preAc.anchors[type].solverVariable;
                                    SolverVariable leftEnd = preAc.anchors[(type + 1)].solverVariable;
                                    SolverVariable right = nextAc.anchors[type].solverVariable;
                                    SolverVariable rightEnd = nextAc.anchors[(type + 1)].solverVariable;

                                    ArrayRow equation = solver.createRow();
                                    if ((matchConstraintCount != 0.0F) && (weight != currentWeight)) {
                                        if (weight == 0.0F) {
                                            equation.variables.put(left, 1.0F);
                                            equation.variables.put(leftEnd, -1.0F);
                                        } else if (currentWeight == 0.0F) {
                                            equation.variables.put(right, 1.0F);
                                            equation.variables.put(rightEnd, -1.0F);
                                        } else {
                                            // value is preAc's weight over this widget's weight.
                                            // The row reads -(previous size) + value × (this size)
                                            // = 0. With weights 1 then 2, value is 0.5, so the
                                            // previous widget gets half this widget's size.
                                            float value = weight / matchConstraintCount / (currentWeight / matchConstraintCount);
                                            equation.variables.put(left, 1.0F);
                                            equation.variables.put(leftEnd, -1.0F);
                                            equation.variables.put(rightEnd, value);
                                            equation.variables.put(right, -value);
                                        }
                                    } else {
                                        // Equal weights, or a zero divisor, give a row that makes
                                        // the two sizes equal.
                                        equation.variables.put(left, 1.0F);
                                        equation.variables.put(leftEnd, -1.0F);
                                        equation.variables.put(rightEnd, 1.0F);
                                        equation.variables.put(right, -1.0F);
                                    }
                                    solver.addConstraint(equation);
                                }
                                weight = currentWeight;
                                preAc = nextAc;
                            }
                        }
                    }
                }

                // Packed chains, and chains with one visible widget, center the whole visible
                // block between the chain's outer targets at strength 7. Both outer targets must
                // exist, otherwise nothing is added.
                if ((firstVisibleWidget != null) && ((firstVisibleWidget == lastVisibleWidget) || (isPacked))) {

                    Anchor anchorLeftFirst = firstWidget.anchors[type];
                    Anchor anchorRightLast = lastWidget.anchors[(type + 1)];

                    SolverVariable solverVariableLeftContainer = anchorLeftFirst.target != null ? anchorLeftFirst.target.solverVariable : null;
                    SolverVariable solverVariableRightContainer = anchorRightLast.target != null ? anchorRightLast.target.solverVariable : null;

                    Anchor nextAnchorLeft = firstVisibleWidget.anchors[type];
                    Anchor nextAnchorRight = lastVisibleWidget.anchors[(type + 1)];

                    if ((solverVariableLeftContainer != null) && (solverVariableRightContainer != null)) {
                        // The head widget's bias for this orientation is the centering fraction
                        // passed to addCentering.
                        float bias = (orientation == 0) ? headWidget.horizontalBias : headWidget.verticalBias;

                        int leftMargin = nextAnchorLeft.getMargin();
                        int rightMargin = nextAnchorRight.getMargin();

                        solver.addCentering(nextAnchorLeft.solverVariable, solverVariableLeftContainer, leftMargin,
                                bias, solverVariableRightContainer, nextAnchorRight.solverVariable, rightMargin, 7);
                    }
                } else if (isSpread && firstVisibleWidget != null) {
                    // Spread chains center each visible widget at 0.5 between its visible
                    // neighbours. Strength is 8 when every member is match-constraint (isMatch)
                    // and 5 otherwise.
                    int count = chainHelper.matchConstraintCount;
                    boolean isMatch = (count > 0) && (chainHelper.widgetCount == count);

                    ActionResult preActionResult = firstVisibleWidget;
                    ActionResult realRightActionResult;
                    // The loop advances through realRightActionResult, which has already skipped
                    // gone widgets, so gone widgets are never visited after firstVisibleWidget.
                    for (ActionResult nextActionResult = preActionResult; nextActionResult != null; nextActionResult = realRightActionResult) {
                        // 跳过 GONE 的控件
                        for (realRightActionResult = nextActionResult.nextChainWidgets[orientation]; (realRightActionResult != null) && (realRightActionResult.visibility == 8); realRightActionResult = realRightActionResult.nextChainWidgets[orientation]) ;
                        // Rows are added only for widgets that have a visible successor, or for
                        // the last visible widget itself.
                        if ((realRightActionResult != null) || (nextActionResult == lastVisibleWidget)) {
                            Anchor anchorLeft = nextActionResult.anchors[type];
                            SolverVariable solverVariableLeft = anchorLeft.solverVariable;
                            SolverVariable solverVariableLastRight = anchorLeft.target != null ? anchorLeft.target.solverVariable : null;
                            // The left reference is the previous visible widget's trailing edge.
                            // For the first visible widget it is the target of the chain's first
                            // leading anchor, which may be null.
                            if (preActionResult != nextActionResult) {
                                solverVariableLastRight = preActionResult.anchors[(type + 1)].solverVariable;
                            } else if ((nextActionResult == firstVisibleWidget) && (preActionResult == nextActionResult)) {
                                solverVariableLastRight = firstWidget.anchors[type].target != null ? firstWidget.anchors[type].target.solverVariable : null;
                            }

                            int leftMargin = anchorLeft.getMargin();
                            int rightMargin = nextActionResult.anchors[(type + 1)].getMargin();

                            Anchor anchorRight;
                            SolverVariable solverVariableRightLeft;
                            if (realRightActionResult != null) {
                                anchorRight = realRightActionResult.anchors[type];
                                solverVariableRightLeft = anchorRight.solverVariable;
                            } else {
                                // With no visible successor, the right reference is the chain's
                                // outer trailing target taken from lastWidget, so trailing gone
                                // widgets are skipped.
                                anchorRight = lastWidget.anchors[(type + 1)].target;
                                solverVariableRightLeft = anchorRight != null ? anchorRight.solverVariable : null;
                            }

                            SolverVariable solverVariableRightRight = nextActionResult.anchors[(type + 1)].solverVariable;
                            if (anchorRight != null) {
                                // Inner gaps add the margins from both sides. At the chain ends,
                                // the call below passes only the end widget's own margin.
                                rightMargin += anchorRight.getMargin();
                            }
                            if (preActionResult != null) {
                                leftMargin += preActionResult.anchors[(type + 1)].getMargin();
                            }

                            if ((solverVariableLeft != null) && (solverVariableLastRight != null) && (solverVariableRightLeft != null) && (solverVariableRightRight != null)) {
                                solver.addCentering(solverVariableLeft, solverVariableLastRight,
                                        nextActionResult == firstVisibleWidget ? firstVisibleWidget.anchors[type].getMargin() : leftMargin, 0.5F,
                                        solverVariableRightLeft, solverVariableRightRight,
                                        nextActionResult == lastVisibleWidget ? lastVisibleWidget.anchors[(type + 1)].getMargin() : rightMargin,
                                        isMatch ? 8 : 5);
                            }
                        }
                        // Gone widgets never become the predecessor, so the next visible widget
                        // measures from the last visible one.
                        if (nextActionResult.visibility != 8) {
                            preActionResult = nextActionResult;
                        }
                    }
                } else if (isSpreadInside && firstVisibleWidget != null) {
                    // Spread-inside chains center only the inner visible widgets here. The first
                    // and last visible widgets are pinned to the chain's outer targets after the
                    // loop.
                    int count = chainHelper.matchConstraintCount;
                    boolean isMatch = (count > 0) && (chainHelper.widgetCount == count);

                    ActionResult preActionResult = firstVisibleWidget;
                    ActionResult realRightActionResult;
                    for (ActionResult nextActionResult = preActionResult; nextActionResult != null; nextActionResult = realRightActionResult) {
                        // 跳过 GONE 的控件
                        for (realRightActionResult = nextActionResult.nextChainWidgets[orientation]; (realRightActionResult != null) && (realRightActionResult.visibility == 8); realRightActionResult = realRightActionResult.nextChainWidgets[orientation]) ;
                        // 首尾控件由链两端单独处理
                        if ((nextActionResult != firstVisibleWidget) && (nextActionResult != lastVisibleWidget) && (realRightActionResult != null)) {
                            if (realRightActionResult == lastVisibleWidget) {
                                // When the successor is the last visible widget it is cleared, so
                                // the right reference comes from lastVisibleWidget's leading
                                // anchor and this widget's own trailing edge.
                                realRightActionResult = null;
                            }
                            Anchor nextAnchorLeft = nextActionResult.anchors[type];
                            SolverVariable solverVariableLeft = nextAnchorLeft.solverVariable;
                            SolverVariable solverVariableLastRight = preActionResult.anchors[(type + 1)].solverVariable;

                            int leftMargin = nextAnchorLeft.getMargin();
                            int rightMargin = nextActionResult.anchors[(type + 1)].getMargin();

                            Anchor nextAnchorRight;
                            SolverVariable solverVariableRightLeft;
                            SolverVariable solverVariableRightRight;
                            if (realRightActionResult != null) {
                                nextAnchorRight = realRightActionResult.anchors[type];
                                solverVariableRightLeft = nextAnchorRight.solverVariable;
                                solverVariableRightRight = nextAnchorRight.target != null ? nextAnchorRight.target.solverVariable : null;
                            } else {
                                nextAnchorRight = lastVisibleWidget.anchors[type];
                                solverVariableRightLeft = nextAnchorRight != null ? nextAnchorRight.solverVariable : null;
                                solverVariableRightRight = nextActionResult.anchors[(type + 1)].solverVariable;
                            }
                            if (nextAnchorRight != null) {
                                rightMargin += nextAnchorRight.getMargin();
                            }
                            if (preActionResult != null) {
                                leftMargin += preActionResult.anchors[(type + 1)].getMargin();
                            }

                            float percent = 0.5F;
                            // Inner widgets use strength 8 when every member is match-constraint
                            // and 4 otherwise.
                            int strength = isMatch ? 8 : 4;

                            if ((solverVariableLeft != null) && (solverVariableLastRight != null) && (solverVariableRightLeft != null) && (solverVariableRightRight != null)) {
                                solver.addCentering(solverVariableLeft, solverVariableLastRight, leftMargin, percent, solverVariableRightLeft, solverVariableRightRight, rightMargin, strength);
                            }
                        }

                        if (nextActionResult.visibility != 8) {
                            preActionResult = nextActionResult;
                        }
                    }

                    Anchor nextAnchorLeft = firstVisibleWidget.anchors[type];
                    Anchor beginTarget = firstWidget.anchors[type].target;
                    Anchor nextAnchorRight = lastVisibleWidget.anchors[(type + 1)];
                    Anchor endTarget = lastWidget.anchors[(type + 1)].target;

                    // With several visible widgets, the first one's leading edge equals the begin
                    // target plus its margin at strength 5. A single visible widget is centered at
                    // 0.5 instead, and only when the end target also exists.
                    if (beginTarget != null) {
                        if (firstVisibleWidget != lastVisibleWidget) {
                            solver.addEquality(nextAnchorLeft.solverVariable, beginTarget.solverVariable, nextAnchorLeft.getMargin(), 5);
                        } else if (endTarget != null) {
                            solver.addCentering(nextAnchorLeft.solverVariable, beginTarget.solverVariable, nextAnchorLeft.getMargin(), 0.5F, nextAnchorRight.solverVariable, endTarget.solverVariable, nextAnchorRight.getMargin(), 5);
                        }
                    }
                    if ((endTarget != null) && (firstVisibleWidget != lastVisibleWidget)) {
                        // The last visible trailing edge equals the end target minus its margin at
                        // strength 5.
                        solver.addEquality(nextAnchorRight.solverVariable, endTarget.solverVariable, -nextAnchorRight.getMargin(), 5);
                    }
                }

                // Spread and spread-inside chains with more than one visible widget also get a
                // centering row at 0.5, strength 5, between the outer targets.
                if ((isSpread || isSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
                    Anchor nextAnchorLeft = firstVisibleWidget.anchors[type];
                    Anchor nextAnchorRight = lastVisibleWidget.anchors[(type + 1)];
                    SolverVariable solverVariableLeft = nextAnchorLeft.target != null ? nextAnchorLeft.target.solverVariable : null;
                    SolverVariable solverVariableRight = nextAnchorRight.target != null ? nextAnchorRight.target.solverVariable : null;
                    // When trailing members are gone, the right target comes from the chain's real
                    // last widget rather than the last visible one.
                    if (lastWidget != lastVisibleWidget) {
                        Anchor lastAnchorRight = lastWidget.anchors[(type + 1)];
                        solverVariableRight = lastAnchorRight.target != null ? lastAnchorRight.target.solverVariable : null;
                    }
                    if (firstVisibleWidget == lastVisibleWidget) {
                        nextAnchorLeft = firstVisibleWidget.anchors[type];
                        nextAnchorRight = firstVisibleWidget.anchors[(type + 1)];
                    }
                    if (solverVariableLeft != null && solverVariableRight != null) {
                        int leftMargin = nextAnchorLeft.getMargin();
                        if (lastVisibleWidget != null) {
                            // This reassigns only the local variable, so the right margin is read
                            // from the last visible widget.
                            lastWidget = lastVisibleWidget;
                        }
                        int rightMargin = lastWidget.anchors[(type + 1)].getMargin();
                        solver.addCentering(nextAnchorLeft.solverVariable, solverVariableLeft, leftMargin, 0.5F, solverVariableRight, nextAnchorRight.solverVariable, rightMargin, 5);
                    }
                }
            }
        }
    }
}
