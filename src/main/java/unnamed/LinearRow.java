/*
 * One row of a linear system: an optional subject variable equals a constant plus a sum of
 * weighted variables held in rowSystem. Builder methods fill coefficients for inequality
 * constraints, pickPivotCandidate chooses a variable to pivot on, and setVariable makes a variable
 * the subject and rescales the row. substituteVariable and updateFromRow fold known values or
 * other rows into this one and keep the constant in step.
 */
package unnamed;

import java.util.ArrayList;

public class LinearRow {
    public SolverVariable variable;
    public float constantValue;
    public ArrayList variables;
    public boolean simple;
    public RowSystem rowSystem;

    public LinearRow(LinearSystem linearSystem) {
        this.variable = null;
        this.constantValue = 0.0f;
        this.variables = new ArrayList();
        this.simple = false;
        this.rowSystem = new SparseLinearRow(this, linearSystem);
    }

    public final void addError(ErrorSink errorSink, int i) {
        this.rowSystem.setCoefficient(errorSink.getVariable(i), 1.0f);
        this.rowSystem.setCoefficient(errorSink.getVariable(i), -1.0f);
    }

    /**
     * The margin i is kept in constantValue as its absolute value, and a negative i flips every
     * sign. For i = 5: constant 5, coefficients -1, +1, +1. For i = -5: constant 5, coefficients
     * +1, -1, -1. With i = 0, constantValue is left as it was and the unflipped signs apply.
     */
    public final void createRowGreaterThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean z = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                z = true;
            }
            this.constantValue = (float) i;
        }
        if (z) {
            this.rowSystem.setCoefficient(solverVariable, 1.0f);
            this.rowSystem.setCoefficient(solverVariable2, -1.0f);
            this.rowSystem.setCoefficient(solverVariable3, -1.0f);
            return;
        }
        this.rowSystem.setCoefficient(solverVariable, -1.0f);
        this.rowSystem.setCoefficient(solverVariable2, 1.0f);
        this.rowSystem.setCoefficient(solverVariable3, 1.0f);
    }

    /**
     * Same margin handling as createRowGreaterThan, but the third variable takes the opposite sign
     * to the second: for i = 5 the coefficients are -1, +1, -1.
     */
    public final void createRowLowerThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int i) {
        boolean z = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                z = true;
            }
            this.constantValue = (float) i;
        }
        if (z) {
            this.rowSystem.setCoefficient(solverVariable, 1.0f);
            this.rowSystem.setCoefficient(solverVariable2, -1.0f);
            this.rowSystem.setCoefficient(solverVariable3, 1.0f);
            return;
        }
        this.rowSystem.setCoefficient(solverVariable, -1.0f);
        this.rowSystem.setCoefficient(solverVariable2, 1.0f);
        this.rowSystem.setCoefficient(solverVariable3, -1.0f);
    }

    public SolverVariable pickPivot(boolean[] zArr) {
        return pickPivotCandidate(zArr, null);
    }

    /**
     * Picks the most negative coefficient among variables of type 3 or 4, skipping any variable
     * whose id is flagged in zArr and the excluded variable. For eligible coefficients -1 and -3,
     * the variable at -3 wins; null comes back when none qualify.
     */
    public final SolverVariable pickPivotCandidate(boolean[] zArr, SolverVariable solverVariable) {
        int size = this.rowSystem.size();
        SolverVariable solverVariable2 = null;
        float f = 0.0f;
        for (int i = 0; i < size; i++) {
            float coefficientAt = this.rowSystem.getCoefficientAt(i);
            if (coefficientAt < 0.0f) {
                SolverVariable variableAt = this.rowSystem.getVariableAt(i);
                if ((zArr == null || !zArr[variableAt.id]) && variableAt != solverVariable) {
                    int i2 = variableAt.type;
                    if ((i2 == 3 || i2 == 4) && coefficientAt < f) {
                        solverVariable2 = variableAt;
                        f = coefficientAt;
                    }
                }
            }
        }
        return solverVariable2;
    }

    public final void setVariable(SolverVariable solverVariable) {
        // A previous subject is put back into the row with coefficient -1 before the new one is
        // taken out.
        SolverVariable solverVariable2 = this.variable;
        if (solverVariable2 != null) {
            this.rowSystem.setCoefficient(solverVariable2, -1.0f);
            this.variable = null;
        }
        float removeVariable = this.rowSystem.removeVariable(solverVariable, true) * -1.0f;
        this.variable = solverVariable;
        // Dividing by the negated removed coefficient leaves the new subject with unit weight: if
        // removeVariable returns -2, the constant and every coefficient are divided by 2, so a
        // constant of 6 becomes 3.
        if (removeVariable != 1.0f) {
            this.constantValue /= removeVariable;
            this.rowSystem.divide(removeVariable);
        }
    }

    public final void substituteVariable(SolverVariable solverVariable, boolean z) {
        // Inactive variables are left untouched. For an active one with value 4 and coefficient
        // -0.5, the constant drops by 2 and the variable leaves the row.
        if (solverVariable.active) {
            float coefficient = this.rowSystem.getCoefficient(solverVariable);
            this.constantValue += solverVariable.value * coefficient;
            this.rowSystem.removeVariable(solverVariable, z);
            if (z) {
                solverVariable.addToRow(this);
            }
        }
    }

    public void updateFromRow(LinearRow linearRow, boolean z) {
        // The multiplier from substitute scales the other row's constant before it is added, so
        // the constant moves in step with the substituted terms.
        float substitute = this.rowSystem.substitute(linearRow, z);
        this.constantValue += linearRow.constantValue * substitute;
        if (z) {
            linearRow.variable.addToRow(this);
        }
    }

    @Override
    public String toString() {
        // Formats the row as subject = constant followed by signed terms, and a coefficient of 1
        // prints only the name. With no subject, a zero constant and x at -2, the text is 0 = -
        // 2.0 x; with no terms at all it ends in 0.0.
        String concat = (this.variable == null ? "0" : "" + this.variable) + " = ";
        boolean z = false;
        if (this.constantValue != 0.0f) {
            concat = new StringBuilder(concat).append(this.constantValue).toString();
            z = true;
        }
        int size = this.rowSystem.size();
        for (int i = 0; i < size; i++) {
            SolverVariable variableAt = this.rowSystem.getVariableAt(i);
            if (variableAt != null) {
                float coefficientAt = this.rowSystem.getCoefficientAt(i);
                if (coefficientAt != 0.0f) {
                    String name = variableAt.toString();
                    if (z) {
                        if (coefficientAt > 0.0f) {
                            concat = concat + " + ";
                        } else {
                            concat = concat + " - ";
                            coefficientAt *= -1.0f;
                        }
                    } else if (coefficientAt < 0.0f) {
                        concat = concat + "- ";
                        coefficientAt *= -1.0f;
                    }
                    if (coefficientAt == 1.0f) {
                        concat = concat + name;
                    } else {
                        concat = new StringBuilder(concat).append(coefficientAt).append(" ").append(name).toString();
                    }
                    z = true;
                }
            }
        }
        if (!z) {
            return concat + "0.0";
        }
        return concat;
    }

    /**
     * Leaves rowSystem null, so the row methods need it assigned before use.
     */
    public LinearRow() {
    }
}
