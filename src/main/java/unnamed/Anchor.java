package unnamed;

import android.support.constraint.solver.SolverVariable;

/**
 * One side of a widget (left, top, right, bottom or baseline) and its connection to another
 * widget's anchor. position is the margin kept to the target.
 */
public class Anchor {

    public enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

    public final ActionResult owner;
    public Anchor target;
    public int position;
    private int goneMargin = -1;
    public SolverVariable solverVariable;
    /** A value fixed ahead of solving, as a guideline's margin. */
    public boolean hasFinalValue;
    public int finalValue;

    Anchor(ActionResult owner) {
        this.owner = owner;
    }

    public void connect(Anchor target, int margin) {
        this.target = target;
        this.position = margin;
        this.goneMargin = -1;
    }

    public void setGoneMargin(int goneMargin) {
        this.goneMargin = goneMargin;
    }

    public void setFinalValue(int value) {
        finalValue = value;
        hasFinalValue = true;
    }

    /** 0 when the owner is gone; the gone margin, when set, while the target's owner is gone. */
    public int getMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        if (goneMargin > -1 && target != null && target.owner.visibility == 8) {
            return goneMargin;
        }
        return position;
    }

    void reset() {
        target = null;
        position = 0;
        goneMargin = -1;
        hasFinalValue = false;
    }
}
