package unnamed;

import android.support.constraint.solver.ArrayRow;
import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintAnchor;

import java.util.HashMap;

/**
 * The served LinearSystem (constraint-layout-solver 1.1.3) solving the layout model: each Anchor
 * gets its variable here, and the model's strengths are put on the solver's scale.
 */
public class ConstraintSolver extends LinearSystem {

    /** The solver keys its variables by its own anchor type; one stands for each model Anchor. */
    private final HashMap<Anchor, ConstraintAnchor> keys = new HashMap<>();

    /**
     * a = percent × end, as a row for addConstraint.
     */
    public static ArrayRow createRowDimensionPercent(ConstraintSolver solver, SolverVariable variable, SolverVariable end, float percent) {
        ArrayRow row = solver.createRow();
        row.variables.put(variable, -1.0f);
        row.variables.put(end, percent);
        return row;
    }

    @Override
    public SolverVariable createObjectVariable(Object object) {
        Anchor anchor = (Anchor) object;
        ConstraintAnchor key = keys.get(anchor);
        if (key == null) {
            key = new ConstraintAnchor(null, ConstraintAnchor.Type.NONE);
            keys.put(anchor, key);
        }
        return anchor.solverVariable = super.createObjectVariable(key);
    }

    @Override
    public int getObjectVariableValue(Object anchor) {
        return keys.containsKey(anchor) ? super.getObjectVariableValue(keys.get(anchor)) : 0;
    }

    /**
     * The model asks for strengths 1 (low) to 8 (fixed) with 6 as a hard bound; this solver weighs
     * errors of strengths 1 to 5 and treats 6 as fixed. 8 and 7 become its two heaviest weights,
     * 5 and 4 the next two, so the order holds.
     */
    @Override
    public SolverVariable createErrorVariable(int strength, String prefix) {
        return super.createErrorVariable(strength >= 7 ? strength - 3 : strength >= 4 ? strength - 2 : strength, prefix);
    }
}
